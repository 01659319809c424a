/*
 * Starts, stops and reads location through the location plugins, looked up by name in
 * GodSDKParts.byName and called by reflection with the listener set here. Without the named
 * plugin, startLocate reports a failure to the listener; the other methods return quietly.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.LocationListener;

import java.util.HashMap;
import java.util.Map;

/** The phone's location through the location plugins, each under its name ("baidu"). */
public class GodSDKLocation implements IPlugin {

	private static GodSDKLocation instance;
	private LocationListener listener;
	private boolean debugMode;

	public static synchronized GodSDKLocation getInstance() {
		if (instance == null) {
			instance = new GodSDKLocation();
		}
		return instance;
	}

	/**
	 * Rebuilds the name-to-part map on each call; an unknown name gives null.
	 */
	private Object part(String name) {
		return GodSDKParts.byName(PluginType.LOCATION, "getLocationName").get(name);
	}

	public void setLocationListener(LocationListener listener) {
		this.listener = listener;
	}

	/** Starts locating; without the plugin the listener hears of a failure. */
	public void startLocate(Activity activity, String json, final String name) {
		Object part = part(name);
		if (part != null) {
			// The plugin must have startLocate(Activity, String, LocationListener); a failed call
			// is only logged, so the listener hears nothing then.
			GodSDKParts.call(part, "startLocate", new Class<?>[] { Activity.class, String.class, LocationListener.class }, activity, json, listener);
		} else if (listener != null) {
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					CallbackStatus status = CallbackStatus.obtain();
					status.setMainStatus(CallbackStatus.LocationStatus.RESULT_CODE_failed);
					Map<String, Object> extras = new HashMap<String, Object>();
					extras.put("locationInfo", "no location plugin " + name);
					status.setExtras(extras);
					// The extras carry the reason under "locationInfo", where a plugin's result
					// would put its location text.
					listener.onFailed(status, name, 1);
				}
			});
		}
	}

	public void stopLocate(Activity activity, String name) {
		// An unknown name or failed call does nothing, as GodSDKParts.call returns null.
		GodSDKParts.call(part(name), "stopLocate", new Class<?>[] { Activity.class }, activity);
	}

	/** The last location as JSON (latitude, longitude...), or "" when there is none. */
	public String getLocation(Activity activity, String name) {
		Object location = GodSDKParts.call(part(name), "getLocation", new Class<?>[] { Activity.class }, activity);
		// Maps null from a missing plugin or failed call to an empty string.
		return location == null ? "" : (String) location;
	}

	@Override
	public PluginType getPluginType() {
		return PluginType.LOCATION;
	}

	@Override
	public boolean getDebugMode() {
		return debugMode;
	}

	@Override
	public String getDebugTag() {
		return "GodSDKLocation";
	}

	@Override
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
