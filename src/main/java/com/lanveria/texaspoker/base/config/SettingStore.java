package com.lanveria.texaspoker.base.config;

import java.util.Locale;

/**
 * The settings screen's switches and volume, kept in the shared preferences file.
 */
public class SettingStore {

	/** The localisation tip is on by default for Chinese-language devices only. */
	public static boolean defaultLocalizeTip = Locale.getDefault().getLanguage().startsWith("zh");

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

	public static String getString(String key, String defValue) {
		return Prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		Prefs.putString(key, value);
	}
}
