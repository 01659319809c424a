/*
 * Saves and restores the Weibo login token through the private "texaspoker" preferences:
 * writeAccessToken stores uid, token, refresh token and expiry time under four keys, and
 * readAccessToken rebuilds a token from those same keys.
 */
package com.lanveria.texaspoker.platform.sina.button;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the app preferences ("texaspoker").
 */
public class AccessTokenKeeper {
	private static final String PREFS = "texaspoker";
	private static final String KEY_UID = "weibo_uid";
	private static final String KEY_TOKEN = "weibo_access_token";
	private static final String KEY_REFRESH = "weibo_refresh_token";
	private static final String KEY_EXPIRES = "weibo_expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null)
			return;
		// commit() writes synchronously, so a readAccessToken call right after this one sees the
		// new values.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_TOKEN, token.getToken())
				.putString(KEY_REFRESH, token.getRefreshToken())
				.putLong(KEY_EXPIRES, token.getExpiresTime())
				.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		if (context == null)
			return null;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Given a context, a token object always comes back; keys that were never written read as
		// empty strings and an expiry of 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(prefs.getString(KEY_UID, ""));
		token.setToken(prefs.getString(KEY_TOKEN, ""));
		token.setRefreshToken(prefs.getString(KEY_REFRESH, ""));
		token.setExpiresTime(prefs.getLong(KEY_EXPIRES, 0L));
		return token;
	}
}
