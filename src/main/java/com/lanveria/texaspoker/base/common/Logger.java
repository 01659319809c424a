/*
 * Static wrappers over android.util.Log, one level per method; each resolves its tag through
 * LogTags.of (null gives "Lanveria", an object its class name) and turns a null message into
 * "null".
 */
package com.lanveria.texaspoker.base.common;

import android.util.Log;

/**
 * Logging to android.util.Log; the tag may be a String or the calling object.
 */
public class Logger {

	public static void d(Object tag, String msg) {
		Log.d(LogTags.of(tag), LogTags.text(msg));
	}

	public static void debug(Object tag, String msg) {
		Log.d(LogTags.of(tag), LogTags.text(msg));
	}

	/**
	 * Logs at verbose level, the same as verbose below.
	 */
	public static void log(Object tag, String msg) {
		Log.v(LogTags.of(tag), LogTags.text(msg));
	}

	public static void info(Object tag, String msg) {
		Log.i(LogTags.of(tag), LogTags.text(msg));
	}

	/**
	 * The throwable's toString is the message, and passing it also logs its stack trace.
	 */
	public static void error(Object tag, Throwable e) {
		Log.e(LogTags.of(tag), String.valueOf(e), e);
	}

	public static void verbose(Object tag, String msg) {
		Log.v(LogTags.of(tag), LogTags.text(msg));
	}

	public static void w(Object tag, String msg) {
		Log.w(LogTags.of(tag), LogTags.text(msg));
	}

	public static void e(Object tag, String msg) {
		Log.e(LogTags.of(tag), LogTags.text(msg));
	}

	/**
	 * Logs at info level; a null tag still becomes "Lanveria".
	 */
	public static void logMessage(String tag, String msg) {
		Log.i(LogTags.of(tag), LogTags.text(msg));
	}
}
