// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), not the real SDK.
// login() answers as the SDK does for a user who signs in: the listener's onComplete receives a
// JSONObject {ret, openid, access_token, expires_in} on the main thread. The open id is made once
// on this machine (random UUID) and kept, the access token is new for each login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private static final String PREFS = "qq_sdk_standin";
	private static final long EXPIRES_IN = 7776000L;

	private final String appId;
	private final Context context;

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
}
