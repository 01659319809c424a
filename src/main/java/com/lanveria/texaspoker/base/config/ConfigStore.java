package com.lanveria.texaspoker.base.config;

/**
 * Preference access for receivers and managers, plus uniform design-unit scaling.
 */
public class ConfigStore {

	public static boolean getBoolean(String key, boolean defValue) {
		return Prefs.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		Prefs.putBoolean(key, value);
	}

	public static int getInt(String key, int defValue) {
		return Prefs.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		Prefs.putInt(key, value);
	}

	public static long getLong(String key, long defValue) {
		return Prefs.getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return Prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		Prefs.putString(key, value);
	}

	public static int scaleSize(int v) {
		return ScreenMetrics.uniform(v);
	}
}
