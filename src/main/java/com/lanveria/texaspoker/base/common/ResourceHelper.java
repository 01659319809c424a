package com.lanveria.texaspoker.base.common;

import android.os.SystemClock;

/**
 * Debounce for the activity centre's buttons: true when less than 1 s passed since the last
 * accepted click.
 */
public class ResourceHelper {

	private static final long INTERVAL_MS = 1000L;
	private static long last;

	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (last != 0 && now - last < INTERVAL_MS) {
			return true;
		}
		last = now;
		return false;
	}
}
