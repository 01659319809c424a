package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.DefaultPushListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;

import java.util.Map;

/**
 * Push through the push plugins, each under its push name. The plugins hand messages and their
 * registration id on as broadcasts (com.lanveria.godsdk.action.GodSDKPush.*).
 */
public class GodSDKPush {

	private static GodSDKPush instance;
	private DefaultPushListener listener;

	public static synchronized GodSDKPush getInstance() {
		if (instance == null) {
			instance = new GodSDKPush();
		}
		return instance;
	}

	private Map<String, Object> parts() {
		return GodSDKParts.byName(PluginType.PUSH, "getPushName");
	}

	public void setPushListener(DefaultPushListener listener) {
		this.listener = listener;
	}

	/** Starts every push plugin. */
	public void turnOnPush(Activity activity) {
		for (Object part : parts().values()) {
			GodSDKParts.call(part, "turnOnPush", new Class<?>[] { Activity.class, DefaultPushListener.class }, activity, listener);
		}
	}

	/** The first push plugin's registration id, or null. */
	public String getRegistrationId(Activity activity) {
		String name = getPushName();
		return name == null ? null : getRegistrationId(activity, name);
	}

	public String getRegistrationId(Activity activity, String name) {
		return (String) GodSDKParts.call(parts().get(name), "getRegistrationId", new Class<?>[] { Activity.class }, activity);
	}

	/** The first push plugin's name, or null without one. */
	public String getPushName() {
		Map<String, Object> parts = parts();
		return parts.isEmpty() ? null : parts.keySet().iterator().next();
	}

	public Object callSpecialMethod(String name, String method, Map params, SpecialMethodListener l) {
		return GodSDKParts.call(parts().get(name), method, new Class<?>[] { Map.class, SpecialMethodListener.class }, params, l);
	}
}
