/*
 * JSON response with one totalnum string; this field has no default, so it starts null.
 */
package com.elrimex.marry.network.data;

public class GetWeddingMessageCountResponseData extends JSONResponseData {
    private String totalnum;

	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}

}
