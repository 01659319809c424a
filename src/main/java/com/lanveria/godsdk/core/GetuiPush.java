/*
 * A push plugin that bridges Getui's broadcasts to the app's GodSDKPush actions. turnOnPush
 * registers a receiver once, for an action named after the PUSH_APPID meta-data, and initializes
 * PushManager on every call. The receiver re-sends payload messages as ACTION_RAW_DATA and client
 * ids as ACTION_REGISTRATION_ID, both limited to this package, and keeps the client id for
 * getRegistrationId. initSDK reports success without touching Getui.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.igexin.sdk.PushManager;
import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.DefaultPushListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.Map;

/**
 * The Getui push plugin ("getuiPush"): it turns Getui on and passes its messages and client id on
 * as GodSDKPush's broadcasts (com.lanveria.godsdk.action.GodSDKPush.*), which GeTuiBroadcastReceiver hears.
 */
public class GetuiPush implements SDKPluginProtocol {

	public static final String ACTION_RAW_DATA = "com.lanveria.godsdk.action.GodSDKPush.RECEIVE_RAW_DATA";
	public static final String ACTION_REGISTRATION_ID = "com.lanveria.godsdk.action.GodSDKPush.RECEIVE_REGISTRATION_ID";

	/**
	 * This stays null until an action-10002 broadcast arrives.
	 */
	private String registrationId;
	/**
	 * With this flag, repeated turnOnPush calls register getuiReceiver only once per plugin
	 * instance.
	 */
	private boolean receiving;
	private final ActivityLifeCycleListener mLifeCycleListener = new ActivityLifeCycleListener() {
	};

	private final BroadcastReceiver getuiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing action extra reads as 0, which matches neither branch, so the intent is
			// ignored.
			int action = intent.getIntExtra("action", 0);
			// An action-10001 intent without a payload is ignored. The bytes are decoded with the
			// platform's default charset.
			if (action == 10001 && intent.getByteArrayExtra("payload") != null) {
				// setPackage keeps the re-broadcast inside this app.
				context.sendBroadcast(new Intent(ACTION_RAW_DATA).setPackage(context.getPackageName())
						.putExtra("rawData", new String(intent.getByteArrayExtra("payload")))
						.putExtra("taskid", intent.getStringExtra("taskid")).putExtra("messageid", intent.getStringExtra("messageid")));
			} else if (action == 10002) {
				// The id is stored before the broadcast, so getRegistrationId already returns it
				// when listeners react.
				registrationId = intent.getStringExtra("clientid");
				context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
						.putExtra("registrationId", registrationId));
			}
		}
	};

	@Override
	public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) {
		CallbackStatus status = CallbackStatus.obtain();
		status.setMainStatus(0);
		status.setMsg("getui init success");
		listener.onInitSuccess(status);
		return true;
	}

	public String getPushName() {
		return "getuiPush";
	}

	public void turnOnPush(Activity activity, DefaultPushListener listener) {
		Context app = activity.getApplicationContext();
		if (!receiving) {
			receiving = true;
			String appId = "";
			try {
				// An app without meta-data has a null metaData, and the resulting exception is
				// caught below. It is logged, appId keeps its default, and registration still goes
				// ahead.
				appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData
						.getString("PUSH_APPID", "");
			} catch (Exception e) {
				GodSDK.getInstance().getDebugger().e("getui PUSH_APPID", e);
			}
			// With RECEIVER_NOT_EXPORTED, only broadcasts from this app's own uid or the system
			// reach the receiver.
			app.registerReceiver(getuiReceiver, new IntentFilter("com.igexin.sdk.action." + appId), Context.RECEIVER_NOT_EXPORTED);
		}
		// This runs on every call, even when the receiver is already registered.
		PushManager.getInstance().initialize(app);
	}

	public String getRegistrationId(Activity activity) {
		return registrationId;
	}

	/** params: Activity, taskid, messageid, actionid. */
	public Boolean sendFeedbackMessage(Map params, SpecialMethodListener listener) {
		// Each value is cast as shown, so an entry of another type throws ClassCastException. The
		// "Activity" entry is used as the Context.
		return PushManager.getInstance().sendFeedbackMessage((Context) params.get("Activity"), (String) params.get("taskid"),
				(String) params.get("messageid"), (Integer) params.get("actionid"));
	}

	@Override
	public Object getPluginByType(PluginType pluginType) throws Exception {
		// Returns itself for the SDK and PUSH types and null for the others.
		return pluginType == PluginType.SDK || pluginType == PluginType.PUSH ? this : null;
	}

	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mLifeCycleListener;
	}

	@Override
	public boolean isQuitRequired() {
		// Getui needs no quit step; quit and release do nothing.
		return false;
	}

	@Override
	public void quit(Activity activity, SDKListener listener) {
	}

	@Override
	public void release(Activity activity) {
	}
}
