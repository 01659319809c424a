// Stand-in for the Umeng Analytics SDK (com.umeng.analytics.MobclickAgent), which no Maven
// registry serves. It keeps the calls' effects local: events and page times go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean activityDurationTrack = true;

	public static void openActivityDurationTrack(boolean enabled) {
		activityDurationTrack = enabled;
	}

	public static void onResume(Context context) {
		if (activityDurationTrack) {
			Log.d(TAG, "onResume " + name(context));
		}
	}

	public static void onPause(Context context) {
		if (activityDurationTrack) {
			Log.d(TAG, "onPause " + name(context));
		}
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " [" + label + "]");
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
