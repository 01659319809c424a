/*
 * Routes sign-in, sign-out, account switching and user queries from the game to the account
 * plugins, finding each by its login tag through GodSDKParts.byName. Each request calls the
 * same-named method on the found part by reflection through GodSDKParts.call and passes along the
 * one listener set by setAccountListener, so that listener should be set before the first request.
 * An unknown tag makes login and logout report a failure to the listener; the query methods give
 * null or false instead.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.core.utils.Debug;

import java.util.Map;
import java.util.Set;

/** Sign-in through the account plugins, each under its login tag ("qq", "weibo", "weixin"). */
public class GodSDKAccount implements IPlugin {

	private static GodSDKAccount instance;
	/**
	 * Shared by all plugin calls; each request passes whatever listener is set at that moment.
	 */
	private AccountListener listener;
	private boolean debugMode;
	/**
	 * Owned by this facade, so its log tag is "GodSDKAccount" and its d and i messages appear only
	 * while debugMode is on; e always logs.
	 */
	private final Debug debug = new Debug(this);

	public static synchronized GodSDKAccount getInstance() {
		if (instance == null) {
			instance = new GodSDKAccount();
		}
		return instance;
	}

	/**
	 * Rebuilds the tag-to-part map on every call, so later-started plugins are found; an unknown
	 * tag gives null, and when two plugins give the same tag the later one in GodSDK's list wins.
	 */
	private Object part(String tag) {
		return GodSDKParts.byName(PluginType.ACCOUNT, "getLoginTag").get(tag);
	}

	public Set<String> getSupportLoginTags() {
		return GodSDKParts.byName(PluginType.ACCOUNT, "getLoginTag").keySet();
	}

	public void setAccountListener(AccountListener listener) {
		this.listener = listener;
	}

	public void requestLogin(Activity activity, String tag) {
		Object part = part(tag);
		if (part == null) {
			fail(CallbackStatus.AccountStatus.LOGIN_FAILED, tag);
			return;
		}
		GodSDKParts.call(part, "login", new Class<?>[] { Activity.class, AccountListener.class }, activity, listener);
	}

	/** Signs out of every account plugin that is signed in. */
	public void requestLogout(Activity activity) {
		// A plugin that cannot answer isLogined counts as signed out, so only plugins answering
		// true get a logout call.
		for (String tag : getSupportLoginTags()) {
			if (isLogined(activity, tag)) {
				requestLogout(activity, tag);
			}
		}
	}

	public void requestLogout(Activity activity, String tag) {
		Object part = part(tag);
		if (part == null) {
			fail(CallbackStatus.AccountStatus.LOGOUT_FAILED, tag);
			return;
		}
		GodSDKParts.call(part, "logout", new Class<?>[] { Activity.class, AccountListener.class }, activity, listener);
	}

	/**
	 * Only the first plugin in plugin order whose isSupportSwitchAccount gives true switches; if
	 * none does, the listener is not called at all.
	 */
	public void requestSwitchAccount(Activity activity) {
		for (Map.Entry<String, Object> e : GodSDKParts.byName(PluginType.ACCOUNT, "getLoginTag").entrySet()) {
			if (Boolean.TRUE.equals(GodSDKParts.call(e.getValue(), "isSupportSwitchAccount", null))) {
				GodSDKParts.call(e.getValue(), "switchAccount", new Class<?>[] { Activity.class, AccountListener.class }, activity, listener);
				return;
			}
		}
	}

	public String getUserId(Activity activity, String tag) {
		return (String) GodSDKParts.call(part(tag), "getUserID", new Class<?>[] { Activity.class }, activity);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getLoginExtraInfos(Activity activity, String tag) {
		return (Map<String, Object>) GodSDKParts.call(part(tag), "getLoginExtraInfos", new Class<?>[] { Activity.class }, activity);
	}

	/**
	 * Boolean.TRUE.equals turns a null result (unknown tag or failed call) into false.
	 */
	public boolean isLogined(Activity activity, String tag) {
		return Boolean.TRUE.equals(GodSDKParts.call(part(tag), "isLogined", new Class<?>[] { Activity.class }, activity));
	}

	/**
	 * The main status tells the two cases apart: LOGIN_FAILED goes to onLoginFailed, any other
	 * value to onLogoutFailed; e.g. requestLogout(a, "qq") with no "qq" plugin calls
	 * onLogoutFailed(status, "qq").
	 */
	private void fail(final int sub, final String tag) {
		debug.e("no account plugin for " + tag);
		if (listener == null) {
			return;
		}
		GodSDK.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CallbackStatus status = CallbackStatus.obtain();
				status.setMainStatus(sub);
				status.setSubStatus(CallbackStatus.BaseCallbackStatus.SDK_NOT_INIT);
				status.setMsg("no account plugin " + tag);
				if (sub == CallbackStatus.AccountStatus.LOGIN_FAILED) {
					listener.onLoginFailed(status, tag);
				} else {
					listener.onLogoutFailed(status, tag);
				}
			}
		});
	}

	@Override
	public PluginType getPluginType() {
		return PluginType.ACCOUNT;
	}

	@Override
	public boolean getDebugMode() {
		return debugMode;
	}

	@Override
	public String getDebugTag() {
		return "GodSDKAccount";
	}

	@Override
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
