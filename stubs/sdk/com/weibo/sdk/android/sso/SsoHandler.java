// Stand-in for the Sina Weibo SDK's SsoHandler (Weibo sign-in). No network and no Weibo app: authorize
// signs in a stand-in account, one per app install, whose numeric uid is made once and kept in the
// app's preferences, so a second sign-in finds the same user.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
	private static final String PREFS = "weibo_standin";
	private static final String KEY_UID = "uid";
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private Activity mActivity;

	public SsoHandler(Activity activity, Weibo weibo) {
		mActivity = activity;
	}

	/** Answers on the main thread with the access_token, uid and expires_in of the stand-in account. */
	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("uid", accountUid());
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** Sign-in ends in authorize itself: there is no Weibo screen whose result would come back. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private String accountUid() {
		SharedPreferences prefs = mActivity.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uid = prefs.getString(KEY_UID, null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L));
			prefs.edit().putString(KEY_UID, uid).commit();
		}
		return uid;
	}
}
