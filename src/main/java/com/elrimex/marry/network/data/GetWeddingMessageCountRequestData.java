/*
 * JSON request to /wedding/getWeddingMessageCount carrying one wid, which is 0 until set.
 */
package com.elrimex.marry.network.data;

public class GetWeddingMessageCountRequestData extends JSONRequestData {
	private long wid;
	public GetWeddingMessageCountRequestData() {
		this.setRequestUrl("/wedding/getWeddingMessageCount");
		}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

}
