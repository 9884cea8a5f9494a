package com.elrimex.marry.network.data;

/**
 * The id of the new wedding.
 */
public class CreateWeddingResponseData extends JSONResponseData {

	private long wid;

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

}
