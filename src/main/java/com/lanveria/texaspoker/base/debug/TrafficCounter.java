package com.lanveria.texaspoker.base.debug;

import android.net.TrafficStats;

/**
 * Bytes sent and received by an app (uid) since boot; 0 when the device does not count them.
 */
public class TrafficCounter {

	public static long getTxBytes(int uid) {
		long v = TrafficStats.getUidTxBytes(uid);
		return v == TrafficStats.UNSUPPORTED ? 0L : v;
	}

	public static long getRxBytes(int uid) {
		long v = TrafficStats.getUidRxBytes(uid);
		return v == TrafficStats.UNSUPPORTED ? 0L : v;
	}
}
