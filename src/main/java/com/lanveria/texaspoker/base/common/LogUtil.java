package com.lanveria.texaspoker.base.common;

import android.util.Log;

/**
 * Logging to android.util.Log; the tag may be a String or the calling object.
 */
public class LogUtil {

	public static void d(Object tag, String msg) {
		Log.d(LogTags.of(tag), LogTags.text(msg));
	}

	public static void e(Object tag, String msg) {
		Log.e(LogTags.of(tag), LogTags.text(msg));
	}
}
