package com.lanveria.texaspoker.base.config;

import com.lanveria.texaspoker.base.http.toolbox.ImageLoadListener;

/**
 * Helpers of the activity centre: stored versions, tab images and the pending-event counter.
 */
public class DensityHelper {

	public static String getString(String key, String defValue) {
		return Prefs.getString(key, defValue);
	}

	/** Fetches a tab image (memory, disk, then network) and reports it to listener. */
	public static void loadTagImage(final String url, final ImageLoadListener listener) {
		ImageListeners.load(url, listener, 0, 0, null);
	}

	/** Counts the event that leads the user on to another screen. */
	public static void setPending(String event, boolean withUser, boolean log) {
		StatLogger.log(event, withUser, log);
	}
}
