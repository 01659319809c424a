package com.lanveria.utils;

import com.orhanobut.logger.Logger;

/**
 * 
 * <p>Title: LogUtil</p>
 * <p>Description: 主要用于输出调试信息。由isDebug决定日志显示与否</p>
 */
public class LogUtil {

	/**
	 * Every method below does nothing unless this is true. It is a public mutable static, so any
	 * caller can switch logging at runtime.
	 */
	public static boolean isDebug = false;

	public static final String TAG = "poker.android";

	/**
	 * Send a DEBUG log message
	 */
	public static void d(Object object) {
		if (isDebug) {
			Logger.d(object);
		}
	}

	/**
	 * Send a DEBUG log message
	 * 
	 * @param tag
	 *            is used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            is the message you would like logged.
	 */
	public static void d(String tag, Object msg) {
		// Java picks this fixed-arity overload for any two-argument call with a String first, such
		// as d("%s", "x"). The first string then becomes the tag, never a format.
		if (isDebug) {
			Logger.t(tag).d(msg);
		}
	}
	
	/**
	 * Send a DEBUG log message
	 * 
	 * @param tag
	 *            is used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param format
	 *            is a string to be formatted using the {@link String#format},
	 *            containing format specifiers.
	 * @param args
	 *            is the format arguments.
	 */
	public static void d(String tag, String format, Object... args) {
		if (isDebug) {
			Logger.t(tag).d(format, args);
		}
	}

	/**
	 * Send a DEBUG log message
	 * 
	 * @param format
	 *            is a string to be formatted using the {@link String#format},
	 *            containing format specifiers.
	 * @param args
	 *            is the format arguments.
	 */
	public static void d(String format, Object... args) {
		if (isDebug) {
			Logger.d(format, args);
		}
	}

	/**
	 * Send an ERROR log message
	 * 
	 * @param format
	 *            is a string to be formatted using the {@link String#format},
	 *            containing format specifiers.
	 * @param args
	 *            is the format arguments.
	 */
	public static void e(String tag, String format, Object... args) {
		if (isDebug) {
			// Passing a null Throwable logs only the formatted message.
			Logger.t(tag).e(null, format, args);
		}
	}

	/**
	 * Send an ERROR log message
	 * 
	 * @param tag
	 *            a String tag, or the calling object, whose class name is the tag.
	 * @param msg
	 *            is the message you would like logged.
	 */
	public static void e(Object tag, String msg) {
		if (isDebug) {
			Logger.t(tag instanceof String ? (String) tag : tag.getClass().getSimpleName()).e(msg);
		}
	}

	/**
	 * Send an ERROR log message
	 * 
	 * @param tag
	 *            is used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param args
	 *            is the format arguments.
	 */
	public static void e(String tag, Throwable t, String format, Object... args) {
		if (isDebug) {
			Logger.t(tag).e(t, format, args);
		}
	}

	/**
	 * Send an ERROR log message
	 * 
	 * @param args
	 *            is the format arguments.
	 */
	public static void e(String format, Object... args) {
		if (isDebug) {
			// Passing a null Throwable logs only the formatted message.
			Logger.e(null, format, args);
		}
	}

	/**
	 * Send an ERROR log message
	 * 
	 * @param t
	 *            is an exception to log
	 * @param args
	 *            is the format arguments.
	 */
	public static void e(Throwable t, String format, Object... args) {
		if (isDebug) {
			Logger.e(t, format, args);
		}
	}

	/**
	 * Send a INFO log message
	 * 
	 * @param tag
	 *            is used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param format
	 *            is a string to be formatted using the {@link String#format},
	 *            containing format specifiers.
	 * @param args
	 *            is the format arguments.
	 */
	public static void i(String tag, String format, Object... args) {
		// When the first two arguments are both Strings, as in i("%s", "x"), Java resolves to this
		// tagged overload rather than i(format, args), so "%s" becomes the tag. The same holds for
		// e, wtf, v and w.
		if (isDebug) {
			Logger.t(tag).i(format, args);
		}
	}

	/**
	 * Send a INFO log message
	 * 
	 * @param format
	 *            is a string to be formatted using the {@link String#format},
	 *            containing format specifiers.
	 * @param args
	 *            is the format arguments.
	 */
	public static void i(String format, Object... args) {
		if (isDebug) {
			Logger.i(format, args);
		}
	}

	public static void xml(String xml) {
		if (isDebug) {
			Logger.xml(xml);
		}
	}

	public static void xml(String tag, String xml) {
		if (isDebug) {
			Logger.t(tag).xml(xml);
		}
	}

	public static void json(String json) {
		if (isDebug) {
			Logger.json(json);
		}
	}

	public static void json(String tag, String json) {
		if (isDebug) {
			Logger.t(tag).json(json);
		}
	}

	public static void wtf(String format, Object... args) {
		if (isDebug) {
			Logger.wtf(format, args);
		}
	}

	/**
	 * Send a WTF log message
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param format
	 *            is a string to be formatted using the {@link String#format},
	 *            containing format specifiers.
	 * @param args
	 *            is the format arguments.
	 */
	public static void wtf(String tag, String format, Object... args) {
		if (isDebug) {
			Logger.t(tag).wtf(format, args);
		}
	}

	public static void v(String format, Object... args) {
		if (isDebug) {
			Logger.v(format, args);
		}
	}

	public static void v(String tag, String format, Object... args) {
		if (isDebug) {
			Logger.t(tag).v(format, args);
		}
	}

	public static void w(String format, Object... args) {
		if (isDebug) {
			Logger.w(format, args);
		}
	}

	public static void w(String tag, String format, Object... args) {
		if (isDebug) {
			Logger.t(tag).w(format, args);
		}
	}

}
