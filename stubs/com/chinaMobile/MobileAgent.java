// Stand-in for China Mobile's MM statistics (com.chinaMobile.MobileAgent), not the real SDK: it
// writes each event and page to the log.
package com.chinaMobile;

import android.app.Activity;
import android.util.Log;

public class MobileAgent {
	private static final String TAG = "MobileAgent";

	public static void onEvent(Activity activity, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Activity activity, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void openFeedbackDialog(Activity activity) {
		Log.i(TAG, "feedback dialog");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause " + activity.getClass().getName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume " + activity.getClass().getName());
	}
}
