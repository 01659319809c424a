// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real SDK.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	public Oauth2AccessToken(String token, String expiresInSeconds) {
		setToken(token);
		setExpiresIn(expiresInSeconds);
	}

	/** Reads uid, access_token, refresh_token and expires_in (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null)
			return null;
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setUid(values.getString("uid"));
		t.setToken(values.getString("access_token"));
		t.setRefreshToken(values.getString("refresh_token"));
		t.setExpiresIn(values.getString("expires_in"));
		return t;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid == null ? "" : uid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token == null ? "" : token; }
	public String getRefreshToken() { return refreshToken; }
	public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken == null ? "" : refreshToken; }
	public long getExpiresTime() { return expiresTime; }
	public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }

	public void setExpiresIn(String expiresInSeconds) {
		if (expiresInSeconds == null || expiresInSeconds.length() == 0 || "0".equals(expiresInSeconds))
			return;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
		} catch (NumberFormatException e) {
		}
	}
}
