/*
 * Base for JSON requests. On construction it copies the session id and user id from the
 * application's shared content and applies the network timeout to both connect and read. The ids
 * are final, so each request keeps the values that were current when it was built.
 */
package com.elrimex.marry.network.data;

import com.elrimex.marry.activity.BaseActivity;
import com.elrimex.marry.common.Setting;

public class JSONRequestData extends HttpRequestData {
	private final String sid;
	private final long uid;
	/**
	 * Always 1; there is no setter.
	 */
	private final int client = 1;
	private String token = "YOUR_API_TOKEN";
	private String appid = "YOUR_APP_ID";
	
	public JSONRequestData() {
		// BaseActivity.mApplication and its mAppContent must already be set, or construction
		// throws a NullPointerException.
		sid = BaseActivity.mApplication.mAppContent.getSessionId();
		uid = BaseActivity.mApplication.mAppContent.getUserId();
		
		setConnectTimeout(Setting.NETWORK_TIMEOUT);
		setReadTimeout(Setting.NETWORK_TIMEOUT);
	}	
	public String getSid() {
		return sid;
	}
	public long getUid() {
		return uid;
	}
	public String getAppid() {
		return appid;
	}
	public String getToken() {
		return token;
	}
	public int getClient() {
		return client;
	}
}
