/*
 * Posts wid, page and pageSize to /wedding/getWitnessOfWedding; all three are primitives, so each
 * is sent even when unset, as 0.
 */
package com.elrimex.marry.network.data;

/**
 * page counts from 1.
 */
public class GetWitnessOfWeddingRequestData extends JSONRequestData {

	private long wid;
	private int page;
	private int pageSize;

	public GetWitnessOfWeddingRequestData() {
		this.setRequestUrl("/wedding/getWitnessOfWedding");
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
