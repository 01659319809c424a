/*
 * Signs in to WeChat: login stores the listener and sends an auth request through Wechat.api. The
 * exchange result arrives through setAccessToken, setStrLoginInfo and onLoginSuccess or
 * onLoginFailed. A non-null access token marks the user as signed in, and strLoginInfo holds the
 * user info JSON that getUserID and getLoginExtraInfos read. report picks the listener callback by
 * status: 10000 success, 10200 logout, anything else failure.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat sign-in ("weixin"): WeChat's code goes to WXEntryActivity, which exchanges it and reports here. */
public class WechatAccount implements AccountPluginProtocol {

	private static WechatAccount instance;
	private AccountListener mAccountListener;
	private String accessToken;
	/**
	 * Starts empty, so "loginInfo" is "" before any sign-in.
	 */
	private String strLoginInfo = "";

	public static synchronized WechatAccount getInstance() {
		if (instance == null) {
			instance = new WechatAccount();
		}
		return instance;
	}

	/**
	 * isLogined and getUserID depend only on this; onLoginSuccess does not set it.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setStrLoginInfo(String strLoginInfo) {
		this.strLoginInfo = strLoginInfo;
	}

	/** The exchanged user info (with expires_in) under "loginInfo", as PokerActivity reads it. */
	public Map<String, Object> getLoginExtraInfos(Activity activity) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("loginInfo", strLoginInfo);
		return map;
	}

	public void onLoginSuccess(String userInfo) {
		report(10000, 10000, userInfo);
	}

	/**
	 * Clears the token, so isLogined turns false, but keeps strLoginInfo.
	 */
	public void onLoginFailed(int mainStatus, int subStatus, String msg) {
		accessToken = null;
		report(mainStatus, subStatus, msg);
	}

	/**
	 * Reads the listener when the runnable runs; with none set, nothing is reported.
	 */
	private void report(final int mainStatus, final int subStatus, final String msg) {
		GodSDK.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mAccountListener == null) {
					return;
				}
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(mainStatus);
				status.setSubStatus(subStatus);
				status.setMsg(msg);
				if (mainStatus == 10000) {
					mAccountListener.onLoginSuccess(status, getLoginTag());
				} else if (mainStatus == 10200) {
					mAccountListener.onLogoutSuccess(status, getLoginTag());
				} else {
					mAccountListener.onLoginFailed(status, getLoginTag());
				}
			}
		});
	}

	@Override
	public String getLoginTag() {
		return "weixin";
	}

	/**
	 * Null unless the token is set; otherwise the "openid" of strLoginInfo, e.g. {"openid":"abc"}
	 * gives "abc", and null when the key is absent or the text is not JSON.
	 */
	@Override
	public String getUserID(Activity activity) {
		try {
			return accessToken == null ? null : new JSONObject(strLoginInfo).optString("openid", null);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public boolean isLogined(Activity activity) {
		return accessToken != null;
	}

	@Override
	public boolean isSupportLogout() {
		return true;
	}

	/**
	 * False makes GodSDKAccount.requestSwitchAccount pass over this plugin.
	 */
	@Override
	public boolean isSupportSwitchAccount() {
		return false;
	}

	/**
	 * Failure to send reports 10100/-1, which reaches onLoginFailed.
	 */
	@Override
	public void login(Activity activity, AccountListener listener) {
		mAccountListener = listener;
		Wechat.isLoginCancel = true;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "godsdk_login";
		if (Wechat.api == null || !Wechat.api.sendReq(req)) {
			onLoginFailed(10100, -1, "WeChat is not available");
		}
	}

	/**
	 * Clears the local sign-in state and reports 10200, so onLogoutSuccess is called without
	 * contacting WeChat.
	 */
	@Override
	public void logout(Activity activity, AccountListener listener) {
		mAccountListener = listener;
		accessToken = null;
		strLoginInfo = "";
		report(10200, 10200, "logout");
	}

	@Override
	public void switchAccount(Activity activity, AccountListener listener) {
	}

	@Override
	public boolean isFloatViewRequired() {
		return false;
	}

	@Override
	public void showFloatView(Activity activity) {
	}

	@Override
	public void hideFloatView(Activity activity) {
	}
}
