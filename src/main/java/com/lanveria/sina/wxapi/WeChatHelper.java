/*
 * Signs a player in through WeChat: requestLogin asks for an authorization code through one shared
 * IWXAPI, and onLoginResponse turns the answer into the WX login button's server request, sent
 * through the login screen's LoginHook. A failure at any of these steps ends in the hook's
 * onLoginFailed.
 */
package com.lanveria.sina.wxapi;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.application.activity.LoginResponseListener;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.platform.sina.button.WXLoginButton;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;

/**
 * WeChat login for the login screen. requestLogin() asks WeChat for an authorization code; the
 * answer (openId and code) is sent with the WXLoginButton's parameters as "Members.Create"
 * (sitemid = openId, token = code), like the other account logins.
 */
public class WeChatHelper {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	/** First API level that supports SendAuth. */
	public static final int MIN_LOGIN_API = 0x21020001;

	private static IWXAPI api;

	/**
	 * Builds the WeChat API on first use with the application context and registers APP_ID once;
	 * synchronized so two threads can't both create it.
	 */
	private static synchronized IWXAPI getApi() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(LanveriaApp.getApplication(), APP_ID, true);
			api.registerApp(APP_ID);
		}
		return api;
	}

	public static boolean isWeChatInstalled() {
		return getApi().isWXAppInstalled();
	}

	/**
	 * True only when WeChat reports an API level at or above MIN_LOGIN_API.
	 */
	public static boolean isWeChatApiSupported() {
		return getApi().getWXAppSupportAPI() >= MIN_LOGIN_API;
	}

	public static void requestLogin(final LoginActivity loginActivity) {
		IWXAPI wx = getApi();
		// Runs the handler on the intent the login screen holds now, so a WeChat answer carried by
		// that intent reaches onLoginResponse.
		wx.handleIntent(loginActivity.getIntent(), new IWXAPIEventHandler() {
			public void onReq(BaseReq req) {
			}

			public void onResp(BaseResp resp) {
				onLoginResponse(loginActivity, resp);
			}
		});
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "lanveria_login";
		// Tags the request with the time it was sent.
		req.transaction = String.valueOf(System.currentTimeMillis());
		// sendReq returns false when WeChat could not be asked, and the hook is told at once.
		if (!wx.sendReq(req))
			loginFailed(loginActivity);
	}

	/**
	 * A response for a screen that is gone or closing is dropped without telling the hook.
	 */
	static void onLoginResponse(LoginActivity loginActivity, BaseResp resp) {
		if (loginActivity == null || loginActivity.isFinishing())
			return;
		// Any error code, or an answer that is not an authorization, ends the login.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
			loginFailed(loginActivity);
			return;
		}
		WXLoginButton button = null;
		// If the list holds several WX buttons, the last one wins.
		for (LanveriaLoginButton b : loginActivity.loginButtons) {
			if (b instanceof WXLoginButton)
				button = (WXLoginButton) b;
		}
		// Without the WX button or a LoginHook there are no parameters to send and no request
		// manager to send them, so the login fails.
		if (button == null || !(loginActivity.currentHook instanceof LoginHook)) {
			loginFailed(loginActivity);
			return;
		}
		// The button's parameters are extended in place with the WeChat identity, and PlayerData
		// gets the openId before the request goes out.
		TreeMap<String, Object> params = button.getLoginParam();
		PlayerData.getInstance().setSitemid(resp.openId);
		params.put("sitemid", resp.openId);
		params.put("token", ((SendAuth.Resp) resp).code);
		LoginHook hook = (LoginHook) loginActivity.currentHook;
		hook.requestManager.sendRequest(loginActivity, null, button.getLoginMethod(),
				new LoginResponseListener(loginActivity, button), params);
	}

	/**
	 * Does nothing when the current hook is not a LoginHook.
	 */
	private static void loginFailed(LoginActivity loginActivity) {
		if (loginActivity.currentHook instanceof LoginHook)
			((LoginHook) loginActivity.currentHook).onLoginFailed();
	}
}
