// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), not the real SDK.
// login() answers as the SDK does for a user who signs in: the listener's onComplete receives a
// JSONObject {ret, openid, access_token, expires_in} on the main thread. The open id is made once
// on this machine (random UUID) and kept, the access token is new for each login. The session
// (token, open id, expiry) lasts until logout; invite() answers as the SDK does when it is sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

public class Tencent {
	private static final String PREFS = "qq_sdk_standin";
	private static final int EXPIRES_IN = 7776000;

	private final String appId;
	private final Context context;
	private String accessToken;
	private String sessionOpenId;
	private long expiresAt;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Tencent createInstance(String appId, Context context) {
		if (context == null)
			return null;
		return new Tencent(appId, context);
	}

	private String openId() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String openId = prefs.getString("openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("openid", openId).commit();
		}
		return openId;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		if (listener == null)
			return -1;
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openId());
			response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			setAccessToken(response.getString("access_token"), String.valueOf(EXPIRES_IN));
			setOpenId(response.getString("openid"));
			response.put("expires_in", EXPIRES_IN);
			response.put("pay_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public void setAccessToken(String token, String expiresInSeconds) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public void setOpenId(String openId) {
		sessionOpenId = openId;
	}

	public String getOpenId() {
		return sessionOpenId;
	}

	public QQToken getQQToken() {
		return new QQToken(sessionOpenId);
	}

	public void logout(Context context) {
		accessToken = null;
		sessionOpenId = null;
		expiresAt = 0;
	}

	/** The SDK's own screens answer through the listener directly here: no result is left for it. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void invite(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
