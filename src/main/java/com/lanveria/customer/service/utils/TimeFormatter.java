package com.lanveria.customer.service.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A message's time as the chat shows it, and whether two messages are close enough to share it.
 */
public class TimeFormatter {

	/** Two messages within this many milliseconds share one time row. */
	private static final long INTERVAL = 60 * 1000;

	public static String format(Context context, Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}

	public static boolean isWithinInterval(long time, long previousTime) {
		return Math.abs(time - previousTime) < INTERVAL;
	}
}
