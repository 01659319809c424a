package com.lanveria.texaspoker.base.common;

import android.util.Log;

/**
 * Logging to android.util.Log. The tag may be a String or any object (its class name is used).
 */
public class AppLog extends Logger {

	public static void i(Object tag, String msg) {
		Log.i(LogTags.of(tag), LogTags.text(msg));
	}

	public static void e(Object tag, Throwable t) {
		Log.e(LogTags.of(tag), String.valueOf(t), t);
	}

	public static void logException(Object tag, Throwable t) {
		Log.e(LogTags.of(tag), "exception: " + t, t);
	}
}
