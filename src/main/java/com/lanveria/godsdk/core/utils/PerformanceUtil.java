package com.lanveria.godsdk.core.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Logs how long GodSDK's start steps take, each step timed under its own number. */
public class PerformanceUtil {

	private static final String TAG = "GodSDKPerformance";
	private static final Map<Integer, Long> started = new HashMap<Integer, Long>();

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static synchronized void begin(int id) {
		started.put(id, System.currentTimeMillis());
	}

	public static synchronized void end(int id, String msg) {
		Long t = started.remove(id);
		Log.d(TAG, msg + (t == null ? "" : " took " + (System.currentTimeMillis() - t) + " ms"));
	}
}
