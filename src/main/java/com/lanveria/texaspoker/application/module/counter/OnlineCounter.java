package com.lanveria.texaspoker.application.module.counter;

import android.app.Activity;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Counts the app's starts and the days it was used on (prefs "online_count", "online_days",
 * "online_last_day"), once per start of the login screen.
 */
public class OnlineCounter {
	public static final String COUNT_KEY = "online_count";
	public static final String DAYS_KEY = "online_days";
	public static final String LAST_DAY_KEY = "online_last_day";
	private final Activity activity;

	public OnlineCounter(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		ImageLoader.putInt(COUNT_KEY, ImageLoader.getInt(COUNT_KEY, 0) + 1);
		// Days since the epoch in local time.
		long now = System.currentTimeMillis();
		int today = (int) ((now + java.util.TimeZone.getDefault().getOffset(now)) / 86400000L);
		if (ImageLoader.getInt(LAST_DAY_KEY, -1) != today) {
			ImageLoader.putInt(LAST_DAY_KEY, today);
			ImageLoader.putInt(DAYS_KEY, ImageLoader.getInt(DAYS_KEY, 0) + 1);
		}
	}
}
