/*
 * Posts eight fields to /user/loginBySina, each always sent because the strings start empty and
 * wid and verified are primitives. ApiAccessor derives LoginBySinaResponseData from this class's
 * name for the answer.
 */
package com.elrimex.marry.network.data;

/**
 * Weibo sign-in by the Weibo uid (id); the first sign-in creates the account. wid and role as in LoginUserRequestData.
 */
public class LoginBySinaRequestData extends JSONRequestData {

	private String accessToken = "";
	/**
	 * The token lifetime travels as text, in whatever form the caller sets.
	 */
	private String expiresIn = "";
	/**
	 * Holds the Weibo uid, posted under the key id.
	 */
	private String id = "";
	private String profileUrl = "";
	private String screenName = "";
	private boolean verified;
	private long wid;
	private String role = "";

	public LoginBySinaRequestData() {
		this.setRequestUrl("/user/loginBySina");
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Named get rather than is, so ApiAccessor picks it up; it is posted as true or false.
	 */
	public boolean getVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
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
