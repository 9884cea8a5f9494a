/*
 * Posts six fields to /user/loginByQQ, each always sent because the strings start empty and wid is
 * a primitive; the answer fills LoginByQQResponseData, the same shape as LoginUserResponseData.
 */
package com.elrimex.marry.network.data;

/**
 * QQ sign-in by openid; the first sign-in creates the account. wid and role as in LoginUserRequestData.
 */
public class LoginByQQRequestData extends JSONRequestData {

	private String openid = "";
	private String accessToken = "";
	private String avatar = "";
	/**
	 * getQqnickname gives the form key qqnickname once its first letter is lowered.
	 */
	private String qqnickname = "";
	/**
	 * An unset wid is posted as 0.
	 */
	private long wid;
	private String role = "";

	public LoginByQQRequestData() {
		this.setRequestUrl("/user/loginByQQ");
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getQqnickname() {
		return qqnickname;
	}

	public void setQqnickname(String qqnickname) {
		this.qqnickname = qqnickname;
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
