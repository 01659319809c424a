/*
 * Wraps one lazily opened SharedPreferences instance with lenient typed reads and committing
 * writes. Each getter reads the raw value through getAll() and converts whatever type is stored,
 * so a key written as one type can be read as another. Absent keys or unparseable text fall back
 * to the default. Writes use commit(), which writes to disk synchronously before returning.
 */
package com.lanveria.texaspoker.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * The one preferences file ("texaspoker", private) behind ImageLoader, ConfigPrefs, ConfigStore,
 * SettingStore and DensityHelper.
 */
public final class Prefs {

	public static final String FILE_NAME = "texaspoker";

	private static SharedPreferences prefs;

	private Prefs() {
	}

	/**
	 * Synchronized so that concurrent first calls open the file only once. The application object
	 * must exist on first use.
	 */
	public static synchronized SharedPreferences get() {
		if (prefs == null) {
			prefs = LanveriaApp.getApplication().getSharedPreferences(FILE_NAME,
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * A value stored under another type is returned as its text, so keys written as int and read
	 * as string (or the other way round) still work.
	 */
	public static String getString(String key, String defValue) {
		// Reading via getAll() avoids the ClassCastException that SharedPreferences.getString
		// throws for a non-string value.
		Object v = get().getAll().get(key);
		if (v == null) {
			return defValue;
		}
		return String.valueOf(v);
	}

	public static int getInt(String key, int defValue) {
		Object v = get().getAll().get(key);
		if (v instanceof Integer) {
			return ((Integer) v).intValue();
		}
		// Long or Float values are narrowed. For example, 3000000000L wraps to -1294967296 and
		// 2.9f gives 2.
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v instanceof String) {
			try {
				return Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	public static long getLong(String key, long defValue) {
		Object v = get().getAll().get(key);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		if (v instanceof String) {
			try {
				return Long.parseLong(((String) v).trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	public static boolean getBoolean(String key, boolean defValue) {
		Object v = get().getAll().get(key);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		}
		if (v instanceof String) {
			// Only "true" in any case or exactly "1" counts as true. Other text, such as "yes",
			// gives false rather than defValue.
			return "true".equalsIgnoreCase((String) v) || "1".equals(v);
		}
		if (v instanceof Number) {
			return ((Number) v).intValue() != 0;
		}
		return defValue;
	}

	public static void putString(String key, String value) {
		get().edit().putString(key, value).commit();
	}

	public static void putInt(String key, int value) {
		get().edit().putInt(key, value).commit();
	}

	public static void putLong(String key, long value) {
		get().edit().putLong(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		get().edit().putBoolean(key, value).commit();
	}

	public static void remove(String key) {
		get().edit().remove(key).commit();
	}
}
