/*
 * Posts all four fields to /wedding/getWeddingInfo on every call, because none starts as null: an
 * unset wid goes as 0, and an unset code or name goes as empty text.
 */
package com.elrimex.marry.network.data;

/**
 * Looks weddings up by wid, else by invite code, else by the groom's and bride's names.
 */
public class GetWeddingInfoRequestData extends JSONRequestData {

	private long wid;
	private String inviteCode = "";
	private String groomName = "";
	private String brideName = "";

	public GetWeddingInfoRequestData() {
		this.setRequestUrl("/wedding/getWeddingInfo");
	}

	/**
	 * The getter's name gives the form key wid; renaming it changes what the server receives.
	 */
	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getGroomName() {
		return groomName;
	}

	public void setGroomName(String groomName) {
		this.groomName = groomName;
	}

	public String getBrideName() {
		return brideName;
	}

	public void setBrideName(String brideName) {
		this.brideName = brideName;
	}

}
