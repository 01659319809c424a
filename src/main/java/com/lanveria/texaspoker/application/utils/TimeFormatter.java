/*
 * Formats epoch milliseconds as month-day hour:minute in the default time zone, with a new
 * formatter per call.
 */
package com.lanveria.texaspoker.application.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Match start times as "MM-dd HH:mm".
 */
public class TimeFormatter {

	public static String formatTime(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}
}
