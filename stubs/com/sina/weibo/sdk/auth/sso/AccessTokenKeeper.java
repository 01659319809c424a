// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
// Keeps the token in the app's preferences; refreshToken() answers as Weibo's server does for a
// valid refresh token: a new access token for the same uid (made on this machine).
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.util.UUID;

public class AccessTokenKeeper {
	private static final String PREFS = "weibo_sdk_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null)
			return;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uid", token.getUid())
				.putString("access_token", token.getToken()).putString("refresh_token", token.getRefreshToken())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		if (context == null)
			return null;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(prefs.getString("uid", ""));
		token.setToken(prefs.getString("access_token", ""));
		token.setRefreshToken(prefs.getString("refresh_token", ""));
		token.setExpiresTime(prefs.getLong("expires_time", 0));
		return token;
	}

	public static void clear(Context context) {
		if (context != null)
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * This stub never uses appKey and never contacts a server; it answers on the main thread from
	 * the stored token alone. The SDK instead sends appKey and the refresh token to Weibo's server
	 * and hands the server's reply to the listener.
	 */
	public static void refreshToken(String appKey, Context context, final RequestListener listener) {
		final Oauth2AccessToken old = readAccessToken(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (old == null || old.getRefreshToken().length() == 0) {
					listener.onWeiboException(new WeiboException("invalid refresh_token"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("uid", old.getUid())
							.put("access_token", "2." + UUID.randomUUID().toString().replace("-", ""))
							.put("refresh_token", old.getRefreshToken()).put("expires_in", 157679999L).put("remind_in", "157679999").toString());
				} catch (Exception e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
