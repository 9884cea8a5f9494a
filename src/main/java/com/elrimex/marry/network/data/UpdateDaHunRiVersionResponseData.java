/*
 * Answer to a version check: the server's version string, the link to download from and the
 * message to show. All three start empty, so an unset field reads as "" rather than null.
 */
package com.elrimex.marry.network.data;

/**
 * An empty updateUrl means there is nothing to download.
 */
public class UpdateDaHunRiVersionResponseData extends JSONResponseData {

	private String version = "";
	private String updateUrl = "";
	private String updateMsg = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

}
