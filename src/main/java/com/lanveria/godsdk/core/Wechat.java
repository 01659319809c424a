/*
 * Sets up WeChat for the plugin: initSDK copies APP_ID, APP_SECRET and the API URL into static
 * fields and creates and registers the shared IWXAPI. getPluginByType hands out the account, share
 * and pay singletons, which read that static state and send through the same api. handleIntent
 * feeds WeChat's answers into that api.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * The WeChat plugin: sign-in (WechatAccount), share (WeChatShare) and pay (WechatIAP) on the
 * WeChat SDK, whose answers come back through sina/wxapi's WXEntryActivity and WXPayEntryActivity.
 * Params: APP_ID, APP_SECRET, and API_URL, the server that exchanges a login code (the setting
 * "wechat_api_url" in the preferences "godsdk" replaces it).
 */
public class Wechat implements SDKPluginProtocol {

	public static String APPID;
	public static String APPSECRET;
	/**
	 * Used when neither the preference nor the API_URL param gives another URL.
	 */
	public static String API_URL = "https://api.weixin.qq.com";
	/** 1: the message sent is a share (WeChatShare), otherwise WechatIAP's. */
	public static int ShareType = 1;
	/**
	 * Set to true by login, share or pay before each request.
	 */
	public static boolean isLoginCancel;
	public static boolean isShareCancel;
	public static boolean isPayCancel;
	/**
	 * Null until initSDK succeeds; the three part classes test it before sending.
	 */
	static IWXAPI api;

	private final ActivityLifeCycleListener mLifeCycleListener = new ActivityLifeCycleListener() {
	};

	/**
	 * Intents arriving before initSDK are dropped.
	 */
	public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (api != null) {
			api.handleIntent(intent, handler);
		}
	}

	/**
	 * An empty or missing APP_ID fails with status 100/-4, returns false and leaves the static
	 * fields unchanged.
	 */
	@Override
	public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
		CallbackStatus status = CallbackStatus.obtain();
		if (TextUtils.isEmpty(params.get("APP_ID"))) {
			status.setMainStatus(100);
			status.setSubStatus(-4);
			status.setMsg("Wechat APP_ID is empty");
			listener.onInitFailed(status);
			return false;
		}
		APPID = params.get("APP_ID");
		APPSECRET = params.get("APP_SECRET");
		String url = params.get("API_URL");
		// The saved preference beats the param, which beats the current value; e.g. an empty
		// API_URL param and no preference keep the current URL.
		API_URL = activity.getSharedPreferences("godsdk", 0).getString("wechat_api_url", TextUtils.isEmpty(url) ? API_URL : url);
		api = WXAPIFactory.createWXAPI(activity, APPID, true);
		api.registerApp(APPID);
		status.setMainStatus(0);
		status.setMsg("Wechat init success");
		listener.onInitSuccess(status);
		return true;
	}

	@Override
	public Object getPluginByType(PluginType pluginType) throws Exception {
		// Types other than these four give null, so GodSDKParts leaves this plugin out of them.
		switch (pluginType) {
		case SDK:
			return this;
		case ACCOUNT:
			return WechatAccount.getInstance();
		case SHARE:
			return WeChatShare.getInstance();
		case IAP:
			return WechatIAP.getInstance();
		default:
			return null;
		}
	}

	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mLifeCycleListener;
	}

	@Override
	public boolean isQuitRequired() {
		return false;
	}

	@Override
	public void quit(Activity activity, SDKListener listener) {
	}

	@Override
	public void release(Activity activity) {
	}
}
