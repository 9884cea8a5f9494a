package com.elrimex.marry.network.data;

/**
 * The URL of the new avatar.
 */
public class UpdateAvatarResponseData extends JSONResponseData {

	private String avatar = "";

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
