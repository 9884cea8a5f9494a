/*
 * JSON response holding one sid string, which starts out empty.
 */
package com.elrimex.marry.network.data;

public class CertificateResponseData extends JSONResponseData {
	
	private String sid = "";
	
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	public String getSid() {
		return sid;
	}

}
