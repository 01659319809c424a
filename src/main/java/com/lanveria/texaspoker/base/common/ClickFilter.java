package com.lanveria.texaspoker.base.common;

import android.os.SystemClock;

/**
 * Back-key / click debounce for activities: true when less than 500 ms passed since the last
 * accepted one.
 */
public class ClickFilter {

	private static final long INTERVAL_MS = 500L;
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
