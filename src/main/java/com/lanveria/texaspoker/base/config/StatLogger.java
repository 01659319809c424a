package com.lanveria.texaspoker.base.config;

import android.util.Log;

import com.lanveria.texaspoker.LanveriaApp;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts a named user action as an analytics event (with an optional detail as its label).
 * withUser adds the player id to the label; log also writes the event to the debug log.
 */
public class StatLogger {

	private static final String TAG = "StatLogger";

	public static void log(String event, boolean withUser, boolean log) {
		logEvent(event, "", withUser, log);
	}

	public static void logEvent(String event, String detail, boolean withUser, boolean log) {
		if (event == null || event.length() == 0) {
			return;
		}
		String label = detail == null ? "" : detail;
		if (withUser) {
			String uid = Prefs.getString("log_userid", "");
			label = label.length() == 0 ? uid : label + "|" + uid;
		}
		if (log) {
			Log.d(TAG, event + " " + label);
		}
		if (LanveriaApp.getApplication() != null) {
			if (label.length() == 0) {
				MobclickAgent.onEvent(LanveriaApp.getApplication(), event);
			} else {
				MobclickAgent.onEvent(LanveriaApp.getApplication(), event, label);
			}
		}
	}
}
