/*
 * Adds a request path, empty by default, on top of RequestData.
 */
package com.elrimex.marry.network.data;

public class HttpRequestData extends RequestData {
	
	private String requestUrl = "";
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	public String getRequestUrl() {
		return requestUrl;
	}

}
