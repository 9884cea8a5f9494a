/*
 * Request that posts one message to the wedding wid at the endpoint the constructor fixes. wid
 * starts at 0 and each optional part starts as an empty string, so a part that is never set stays
 * "" rather than null.
 */
package com.elrimex.marry.network.data;

/**
 * Text, expression code and photo reference (from UploadImageResponseData) are each optional.
 */
public class SendWeddingMessageRequestData extends JSONRequestData {

	private long wid;
	private String message = "";
	private String smileCode = "";
	private String photoUrl = "";

	public SendWeddingMessageRequestData() {
		this.setRequestUrl("/wedding/sendWeddingMessage");
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSmileCode() {
		return smileCode;
	}

	public void setSmileCode(String smileCode) {
		this.smileCode = smileCode;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

}
