// Stand-in for the Sina Weibo SDK's UsersAPI. No network: show answers, on a worker thread as a request
// would, the profile of the stand-in account with that uid (a name made from the uid, no picture).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UsersAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(final long uid, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> profile = new HashMap<String, Object>();
				profile.put("screen_name", "\u5fae\u535a\u7528\u6237" + uid);
				profile.put("profile_image_url", "");
				profile.put("verified", false);
				listener.onComplete(new JSONObject(profile).toString());
			}
		}).start();
	}
}
