/*
 * Request at /user/updateAvatar that names the user by the string userid; file starts null and
 * userid empty until their setters run.
 */
package com.elrimex.marry.network.data;

import java.io.File;

/**
 * The file goes as a multipart upload.
 */
public class UpdateAvatarRequestData extends JSONRequestData {

	private File file;
	private String userid = "";

	public UpdateAvatarRequestData() {
		this.setRequestUrl("/user/updateAvatar");
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
