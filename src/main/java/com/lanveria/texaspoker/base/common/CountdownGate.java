package com.lanveria.texaspoker.base.common;

import android.os.SystemClock;

/**
 * Lets an action through at most once per interval: isOpen() is true, and restarts the
 * interval, only when the interval has passed since the last time it was true.
 */
public class CountdownGate {

	private final long intervalMs;
	private long lastOpen = -1L;

	public CountdownGate(long intervalMs) {
		this.intervalMs = intervalMs;
	}

	public synchronized boolean isOpen() {
		long now = SystemClock.elapsedRealtime();
		if (lastOpen >= 0 && now - lastOpen < intervalMs) {
			return false;
		}
		lastOpen = now;
		return true;
	}
}
