package com.elrimex.marry.network.data;

/**
 * num -1 asks for the newest page, else for the page of floors from num on.
 */
public class GetWeddingMessageRequestData extends JSONRequestData {

	private long wid;
	private int num;

	public GetWeddingMessageRequestData() {
		this.setRequestUrl("/wedding/getWeddingMessage");
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
