/*
 * JSON request to /user/checkMobileCapture that carries a mobile number and a capture string, both
 * empty until set.
 */
package com.elrimex.marry.network.data;

public class CheckMobileCpatureRequestData extends JSONRequestData {
	
	private String capture = "";
	
	private String mobile = "";
	
	public CheckMobileCpatureRequestData() {
		// The path is fixed at construction, so callers set only the two values.
		this.setRequestUrl("/user/checkMobileCapture");
	}
	
	public String getCapture() {
		return capture;
	}
	public void setCapture(String capture) {
		this.capture = capture;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
