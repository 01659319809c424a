package com.lanveria.texaspoker.base.config;

import android.graphics.Bitmap;

import com.lanveria.texaspoker.LanveriaApp;

import java.io.File;

/**
 * Preference access plus two helpers built on it: bitmaps saved to a file whose path is kept
 * under a key, and the URL bitmap cache.
 */
public class ConfigPrefs {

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

	/** null when the key is not set. */
	public static String getString(String key) {
		return Prefs.getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return Prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		Prefs.putString(key, value);
	}

	/** The stored value as text, or null when the key is not set. */
	public static String get(String key) {
		return Prefs.getString(key, null);
	}

	/** Marks key as done (a boolean true under that key). */
	public static void save(String key) {
		Prefs.putBoolean(key, true);
	}

	/**
	 * Writes bitmap as PNG to the app's files dir (file name = key + ".png") and stores the path
	 * under key, so getString(key) returns it.
	 */
	public static boolean putBitmap(String key, Bitmap bitmap) {
		if (key == null || bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		File f = new File(LanveriaApp.getApplication().getFilesDir(), key + ".png");
		if (!UrlBitmaps.writePng(bitmap, f)) {
			return false;
		}
		Prefs.putString(key, f.getAbsolutePath());
		return true;
	}

	/** A bitmap cached for url in memory or on disk, or null. */
	public static Bitmap getCachedImage(String url) {
		return UrlBitmaps.getCachedOrDisk(url);
	}
}
