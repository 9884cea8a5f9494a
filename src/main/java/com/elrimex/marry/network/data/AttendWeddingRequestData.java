package com.elrimex.marry.network.data;

/**
 * Registers the signed-in user as a witness (guest) of the wedding under the given true name.
 */
public class AttendWeddingRequestData extends JSONRequestData {

	private String trueName = "";
	private long wid;

	public AttendWeddingRequestData() {
		this.setRequestUrl("/wedding/attendWedding");
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

}
