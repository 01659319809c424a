/*
 * Passes share requests and channel-specific calls to the share plugin that gives the channel
 * name, looked up anew on each call. Without that plugin, share reports an error to the listener.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;

/** Sharing through the share plugins, each under its channel ("qq", "weixin", "weibo"). */
public class GodSDKShare {

	private static GodSDKShare instance;
	private ShareListener listener;

	public static synchronized GodSDKShare getInstance() {
		if (instance == null) {
			instance = new GodSDKShare();
		}
		return instance;
	}

	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}

	public void share(Activity activity, String json, final String channel) {
		// The map is rebuilt on each share, so a plugin started later is found.
		Object part = GodSDKParts.byName(PluginType.SHARE, "getShareChannel").get(channel);
		if (part != null) {
			// A failed reflective call is only logged, so the listener is not told.
			GodSDKParts.call(part, "share", new Class<?>[] { Activity.class, String.class, ShareListener.class }, activity, json, listener);
		} else if (listener != null) {
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					CallbackStatus status = CallbackStatus.obtain();
					status.setMainStatus(CallbackStatus.ShareStatus.RESULT_CODE_fail);
					status.setMsg("no share plugin " + channel);
					// The third argument is 0 here, as in the WeChat plugin's own reports.
					listener.onError(status, channel, 0);
				}
			});
		}
	}

	/** The channel's own method(Map, SpecialMethodListener), or null. */
	public Object callSpecialMethod(String channel, String method, Map params, SpecialMethodListener l) {
		// The channel's method must take (Map, SpecialMethodListener); an unknown channel gives
		// null.
		return GodSDKParts.call(GodSDKParts.byName(PluginType.SHARE, "getShareChannel").get(channel), method,
				new Class<?>[] { Map.class, SpecialMethodListener.class }, params, l);
	}
}
