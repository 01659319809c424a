package com.lanveria.texaspoker.base.download;

import com.lanveria.texaspoker.base.config.Prefs;

/**
 * Marks of finished resources, kept in the app preferences.
 */
public class CacheUtil {

	public static void put(String key, String value) {
		Prefs.putString(key, value);
	}

	public static void remove(String key) {
		Prefs.remove(key);
	}
}
