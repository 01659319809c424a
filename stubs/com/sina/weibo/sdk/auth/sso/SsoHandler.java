// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
// authorize() answers as the SDK does for a user who signs in: the listener's onComplete receives a
// Bundle {uid, access_token, refresh_token, expires_in} on the main thread. The uid is made once on
// this machine (random, numeric) and kept, the token is new for each authorization.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
	private static final String PREFS = "weibo_sdk_standin";

	private final Activity activity;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	private String uid() {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (Math.abs(UUID.randomUUID().getMostSignificantBits()) % 8999999999L));
			prefs.edit().putString("uid", uid).commit();
		}
		return uid;
	}

	public void authorize(final WeiboAuthListener listener) {
		if (listener == null)
			return;
		final Bundle values = new Bundle();
		values.putString("uid", uid());
		values.putString("access_token", "2." + UUID.randomUUID().toString().replace("-", ""));
		values.putString("refresh_token", "2." + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		authorize(listener);
	}

	public void authorizeWeb(WeiboAuthListener listener) {
		authorize(listener);
	}

	/** The stand-in answers in authorize() at once, so no activity result belongs to it. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
