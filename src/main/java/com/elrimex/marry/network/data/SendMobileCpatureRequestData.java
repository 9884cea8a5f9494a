/*
 * JSON request to /user/sendMobileCapture carrying one mobile number, empty until set.
 */
package com.elrimex.marry.network.data;

public class SendMobileCpatureRequestData extends JSONRequestData {
	
	private String mobile = "";
	
	public SendMobileCpatureRequestData() {
		this.setRequestUrl("/user/sendMobileCapture");
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
