// Stand-in for the Tencent QQ open SDK's Tencent (QQ sign-in). No network and no QQ app: login signs in
// a stand-in account, one per app install, whose openid is made once and kept in the app's preferences,
// so a second sign-in finds the same user. The session lives in this object, as the app uses it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
	private static final String PREFS = "tencent_standin";
	private static final String KEY_OPENID = "openid";
	private static final long EXPIRES_IN = 90L * 24 * 3600;

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAccessToken;
	private String mOpenId;
	private long mExpiresAt;

	private Tencent(Context context) {
		mContext = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context.getApplicationContext());
	}

	/** Signs in the install's stand-in account and answers on the main thread. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		mOpenId = accountOpenId();
		mAccessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		mExpiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("openid", mOpenId);
		values.put("access_token", mAccessToken);
		values.put("expires_in", String.valueOf(EXPIRES_IN));
		final JSONObject response = new JSONObject(values);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}

	public void logout(Context context) {
		mAccessToken = null;
		mOpenId = null;
		mExpiresAt = 0;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/** Sign-in ends in login itself: there is no QQ screen whose result would come back. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Answers on a worker thread, as a network request would, the user info that the app asks for
	 * (user/get_simple_userinfo): the signed-in stand-in account's profile, which has no picture.
	 */
	public void requestAsync(final String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		final String openId = mOpenId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> profile = new HashMap<String, Object>();
				profile.put("ret", 0);
				profile.put("nickname", "QQ\u7528\u6237" + openId.substring(0, 6));
				profile.put("figureurl_qq_2", "");
				listener.onComplete(new JSONObject(profile), state);
			}
		}).start();
	}

	private String accountOpenId() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String openId = prefs.getString(KEY_OPENID, null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString(KEY_OPENID, openId).commit();
		}
		return openId;
	}
}
