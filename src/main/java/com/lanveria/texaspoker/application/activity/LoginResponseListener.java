package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;

import org.json.JSONObject;

/**
 * Reply handler of the platform (QQ, Weibo, WeChat) logins sent with "Members.Create"; it works
 * like the guest login's LoginResponseHandler and also gives the reply JSON as a string.
 */
public class LoginResponseListener extends LoginResponseHandler {

	public LoginResponseListener(LoginActivity activity, LanveriaLoginButton button) {
		super(activity, button);
	}

	public void onResponse(int code, String body) {
		JSONObject json = null;
		if (body != null) {
			try {
				json = new JSONObject(body);
			} catch (Exception e) {
			}
		}
		onResponse(code, json);
	}
}
