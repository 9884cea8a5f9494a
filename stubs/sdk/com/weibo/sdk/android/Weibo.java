// Stand-in for the Sina Weibo SDK's Weibo (the app's Weibo registration). Holds nothing: sign-in is
// done by the stand-in SsoHandler.
package com.weibo.sdk.android;

public class Weibo {
	private static Weibo sInstance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}
}
