/*
 * Posts page and pageSize to /wedding/getFriendsWedding; as ints they are always sent, so an unset
 * page goes as 0.
 */
package com.elrimex.marry.network.data;

/**
 * The signed-in user's friends' weddings; page counts from 1.
 */
public class GetFriendsWeddingRequestData extends JSONRequestData {

	private int page;
	private int pageSize;

	public GetFriendsWeddingRequestData() {
		this.setRequestUrl("/wedding/getFriendsWedding");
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
