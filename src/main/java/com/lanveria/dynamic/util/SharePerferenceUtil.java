/*
 * Reads and writes two string settings, an APK version and a download path, in one private
 * SharedPreferences file. Getters return the stored string, or "" when absent, and null only if
 * reading throws. Setters use apply on GINGERBREAD and newer, otherwise commit. Overloads taking a
 * key read or write that key; the others use the fixed keys. Every exception is printed and
 * swallowed.
 */
package com.lanveria.dynamic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 保存客户端配置的数据表
 * 
 */
public class SharePerferenceUtil {

	/**
	 * Preferences file name that every getter and setter below opens in private mode.
	 */
	public static String TABLES_PERFORMANCE_DYNAMIC_CONFIG = "dynamic_config_performance_table";
	public static String KEY_APK_VERSION = "key_apk_version";
	/**
	 * Both defaults are empty strings, so an unset value reads as "" rather than null.
	 */
	public static String VALUE_APK_VERSION_DEFAULT = "";
	public static String KEY_APK_DOWNLOAD_PATH = "key_apk_download_path";
	public static String VALUE_APK_DOWNLOAD_PATH_DEFAULT = "";

	private SharePerferenceUtil() {
	}

	/**
	 * Any key falls back to the download-path default; null comes back only when reading throws,
	 * such as when the stored value under key is not a String.
	 */
	public static String getDynamicAppDownloadPath(Context context, String key) {
		String result = null;
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			result = sp.getString(key, VALUE_APK_DOWNLOAD_PATH_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the version default, which is also "", so the two key-taking getters behave alike.
	 */
	public static String getDynamicAppVersion(Context context, String key) {
		String result = null;
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			result = sp.getString(key, VALUE_APK_VERSION_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getDynamicAppDownloadPath(Context context) {
		String result = null;
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			result = sp.getString(KEY_APK_DOWNLOAD_PATH, VALUE_APK_DOWNLOAD_PATH_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getDynamicAppVersion(Context context) {
		String result = null;
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			result = sp.getString(KEY_APK_VERSION, VALUE_APK_VERSION_DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * "NewApi" is suppressed because apply runs only on GINGERBREAD and newer; apply updates
	 * memory at once and writes to disk in the background, while commit writes synchronously.
	 */
	@SuppressLint("NewApi")
	public static void setDynamicAppDownloadPath(Context context, String key, String value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// A value written under a custom key is read back only by the key-taking getters.
			editor.putString(key, value);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Behaves like the key-taking download-path setter; the key alone decides where the value
	 * lands.
	 */
	@SuppressLint("NewApi")
	public static void setDynamicAppVersion(Context context, String key, String value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes under KEY_APK_DOWNLOAD_PATH, which getDynamicAppDownloadPath(Context) reads back.
	 */
	@SuppressLint("NewApi")
	public static void setDynamicAppDownloadPath(Context context, String value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_APK_DOWNLOAD_PATH, value);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing null as value removes KEY_APK_VERSION, after which getDynamicAppVersion(Context)
	 * returns "".
	 */
	@SuppressLint("NewApi")
	public static void setDynamicAppVersion(Context context, String value) {
		try {
			SharedPreferences sp = context.getSharedPreferences(TABLES_PERFORMANCE_DYNAMIC_CONFIG, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_APK_VERSION, value);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
