/*
 * A location plugin built on Android's LocationManager. initSDK must run first, because it fetches
 * the manager that startLocate and stopLocate use; it reports success at once. startLocate keeps
 * the listener and subscribes to updates on the main looper. Each fix is stored and reported as a
 * success with type 1, and a failure to subscribe is reported with the error text. getLocation
 * formats the stored fix as JSON.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.LocationListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location plugin ("baidu"), on the phone's own location service: startLocate asks for fixes
 * and reports the first to the listener (type 1); getLocation gives the last fix as JSON, with
 * Double.MIN_VALUE for an unknown position, as LocateManager reads it.
 */
public class BaiduLocation implements SDKPluginProtocol {

	/**
	 * The newest fix, written on the main looper; it stays null until the first update.
	 */
	private Location last;
	private LocationManager mLocationManager;
	private final ActivityLifeCycleListener mLifeCycleListener = new ActivityLifeCycleListener() {
	};
	private LocationListener mListener;

	private final android.location.LocationListener updates = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Every fix, not just one, triggers a report until stopLocate removes the
			// subscription.
			last = location;
			report(true, getLocation(null));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
		// Without this step, every other method that touches mLocationManager throws.
		mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		CallbackStatus status = CallbackStatus.obtain();
		status.setMainStatus(0);
		status.setMsg("location init success");
		listener.onInitSuccess(status);
		return true;
	}

	public String getLocationName() {
		return "baidu";
	}

	public void startLocate(Activity activity, String json, LocationListener listener) {
		mListener = listener;
		try {
			// The network provider is used when it is enabled, and GPS otherwise.
			String provider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
					: LocationManager.GPS_PROVIDER;
			// A minimum time and distance of 0 ask for every update the provider produces.
			mLocationManager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
		} catch (Exception e) {
			// A missing location permission makes requestLocationUpdates throw SecurityException,
			// which ends up here as a failure report carrying the exception's text.
			report(false, String.valueOf(e));
		}
	}

	public void stopLocate(Activity activity) {
		mLocationManager.removeUpdates(updates);
	}

	public String getLocation(Activity activity) {
		try {
			// With no fix yet, this gives {"latitude":4.9E-324,"longitude":4.9E-324}.
			return new JSONObject().put("latitude", last == null ? Double.MIN_VALUE : last.getLatitude())
					.put("longitude", last == null ? Double.MIN_VALUE : last.getLongitude()).toString();
		} catch (JSONException e) {
			return "";
		}
	}

	private void report(boolean success, String info) {
		// Before startLocate has run, results are dropped.
		if (mListener == null) {
			return;
		}
		CallbackStatus status = CallbackStatus.obtain();
		status.setMainStatus(success ? CallbackStatus.LocationStatus.RESULT_CODE_success : CallbackStatus.LocationStatus.RESULT_CODE_failed);
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("locationInfo", info);
		status.setExtras(extras);
		if (success) {
			// The account argument is always the plugin name, "baidu", and the type is always 1.
			mListener.onSuccess(status, getLocationName(), 1);
		} else {
			mListener.onFailed(status, getLocationName(), 1);
		}
	}

	@Override
	public Object getPluginByType(PluginType pluginType) throws Exception {
		// Returns itself for the SDK and LOCATION types and null for the others.
		return pluginType == PluginType.SDK || pluginType == PluginType.LOCATION ? this : null;
	}

	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mLifeCycleListener;
	}

	@Override
	public boolean isQuitRequired() {
		// There is no quit step; quit and release do nothing.
		return false;
	}

	@Override
	public void quit(Activity activity, SDKListener listener) {
	}

	@Override
	public void release(Activity activity) {
	}
}
