package com.lanveria.texaspoker.platform.sina.button;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Result of the QQ authorization started by QQLoginButton. On success the token is kept under
 * qq_token/qq_expires_in/qq_mOpenId, the button gets the open id (sitemId) and access token and
 * its startLogin() sends "Members.Create"; otherwise the login buttons come back.
 */
public class QQLoginListener implements IUiListener {
	private final QQLoginButton button;

	public QQLoginListener(QQLoginButton button) {
		this.button = button;
	}

	@Override
	public void onComplete(Object response) {
		if (!(response instanceof JSONObject)) {
			failed(null);
			return;
		}
		JSONObject json = (JSONObject) response;
		String openId = json.optString("openid", "");
		String token = json.optString("access_token", "");
		if (json.optInt("ret", 0) != 0 || openId.length() == 0 || token.length() == 0) {
			failed(json.optString("msg", null));
			return;
		}
		ImageLoader.putString("qq_token", token);
		ImageLoader.putString("qq_expires_in", json.optString("expires_in", ""));
		ImageLoader.putString("qq_mOpenId", openId);
		button.sitemId = openId;
		button.mAccessToken = token;
		button.startLogin();
	}

	@Override
	public void onError(UiError error) {
		failed(error == null ? null : error.errorMessage);
	}

	@Override
	public void onCancel() {
		failed(null);
	}

	private void failed(String message) {
		if (message != null && message.length() > 0)
			LanveriaApp.getApplication().showToast(message);
		button.setVisibility(View.VISIBLE);
		if (button.loginActivity != null && button.loginActivity.currentHook instanceof LoginHook)
			((LoginHook) button.loginActivity.currentHook).onLoginFailed();
	}
}
