/*
 * JSON request to /support/getAdvice carrying one numeric app_id, which is 0 until set.
 */
package com.elrimex.marry.network.data;

public class GetAdviseDetailRequestData extends JSONRequestData {

	private long app_id;

	public GetAdviseDetailRequestData() {
        this.setRequestUrl("/support/getAdvice");
	}
	
	public long getApp_id() {
		return app_id;
	}

	public void setApp_id(long app_id) {
		this.app_id = app_id;
	}
	
}
