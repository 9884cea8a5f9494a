/*
 * Holds the account that a sign-in answer returns, filled through its setters;
 * LoginBySinaResponseData adds nothing to it. Every string starts empty and every number at 0, so
 * a field that is never set reads as "" or 0 rather than null.
 */
package com.elrimex.marry.network.data;

/**
 * The signed-in account: role 1 is the groom, 2 the bride; wid 0 means no wedding of its own.
 */
public class LoginUserResponseData extends JSONResponseData {

	private long uid;
	private String sid = "";
	private String userName = "";
	private String avatar = "";
	private String photo = "";
	private long wid;
	private long isWitness;
	private String trueName = "";
	/**
	 * An int here, while LoginUserRequestData sends its role as a String such as "1" or "2".
	 */
	private int role;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public long getIsWitness() {
		return isWitness;
	}

	public void setIsWitness(long isWitness) {
		this.isWitness = isWitness;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

}
