package com.elrimex.marry.network.data;

/**
 * Own-account sign-in. With wid and role set (bind mode) the account becomes that wedding's groom (1) or bride (2).
 */
public class LoginUserRequestData extends JSONRequestData {

	private String username = "";
	private String password = "";
	private long wid;
	private String role = "";

	public LoginUserRequestData() {
		this.setRequestUrl("/user/login");
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
