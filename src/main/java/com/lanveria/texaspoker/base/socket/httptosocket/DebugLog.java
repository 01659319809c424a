package com.lanveria.texaspoker.base.socket.httptosocket;

import android.util.Log;

/**
 * Log output of the socket code and its screens, under one tag.
 */
public class DebugLog {
	public static final String TAG = "HttpToSocket";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void i(String message, Throwable t) {
		Log.i(TAG, String.valueOf(message), t);
	}

	public static void error(String message, Throwable t) {
		Log.e(TAG, String.valueOf(message), t);
	}
}
