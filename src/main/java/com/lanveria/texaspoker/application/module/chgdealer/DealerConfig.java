package com.lanveria.texaspoker.application.module.chgdealer;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * The dealer the player chose for the tables (pref "dealer_id") and its name in the current
 * language; reloaded after login and after a language switch.
 */
public class DealerConfig {
	public static final String DEALER_KEY = "dealer_id";
	public static final String DEALER_NAME_KEY = "dealer_name";
	private static int dealerId = 0;
	private static String dealerName = "";

	public static synchronized void reload() {
		dealerId = ImageLoader.getInt(DEALER_KEY, 0);
		dealerName = ImageLoader.getString(DEALER_NAME_KEY, "");
	}

	public static synchronized int getDealerId() {
		return dealerId;
	}

	public static synchronized String getDealerName() {
		return dealerName;
	}
}
