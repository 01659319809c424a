/*
 * Handles the end of a Weibo authorization. A valid token is stored, copied onto the button and
 * followed by the platform login request; errors and cancels make the login hook show its buttons
 * again.
 */
package com.lanveria.texaspoker.platform.sina.button;

import android.os.Bundle;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LoginResponseListener;
import com.lanveria.texaspoker.platform.config.SinaPlatformConfig;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Result of the Weibo authorization started by WeiboLoginButton. On success the token is kept,
 * the button gets the Weibo uid (sitemId) and token (sessionKey) and "Members.Create" is sent;
 * otherwise the login buttons come back.
 */
public class WeiboAuthCallback implements WeiboAuthListener {
	private final WeiboLoginButton button;

	public WeiboAuthCallback(WeiboLoginButton button) {
		this.button = button;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		// A missing token or one whose session is not valid counts as a failure; the bundle's
		// "code" value, when present, becomes the toast text.
		if (token == null || !token.isSessionValid()) {
			failed(values == null ? null : values.getString("code"));
			return;
		}
		button.oauth2Token = token;
		// Uses the login screen as the preferences context; the token is kept even when the
		// request below is never sent.
		AccessTokenKeeper.writeAccessToken(button.loginActivity, token);
		button.sitemId = token.getUid();
		button.sessionKey = token.getToken();
		//记录登陆方式
		SinaPlatformConfig.changeLoginType(1);
		// Without the platform LoginHook, the token and login type are recorded, but no request is
		// sent and the buttons stay as they are.
		if (!(button.loginActivity.currentHook instanceof LoginHook)) {
			return;
		}
		LoginHook loginHook = (LoginHook) button.loginActivity.currentHook;
		loginHook.requestManager.sendRequest(button.loginActivity, null, button.getLoginMethod(),
				new LoginResponseListener(button.loginActivity, button), button.getLoginParam());
		// Hiding the buttons also shows the hook's connecting note, which stays until a failure
		// calls onLoginFailed.
		loginHook.setVisibility(View.GONE);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		failed(e == null ? null : e.getMessage());
	}

	@Override
	public void onCancel() {
		failed(null);
	}

	private void failed(String message) {
		if (message != null && message.length() > 0)
			LanveriaApp.getApplication().showToast(message);
		if (button.loginActivity != null && button.loginActivity.currentHook instanceof LoginHook)
			((LoginHook) button.loginActivity.currentHook).onLoginFailed();
	}
}
