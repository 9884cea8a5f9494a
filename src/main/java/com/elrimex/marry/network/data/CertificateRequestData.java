/*
 * JSON request carrying one phone number, empty by default, and no request path of its own.
 */
package com.elrimex.marry.network.data;

public class CertificateRequestData extends JSONRequestData {
	
	private String phoneNumber = "";
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
}
