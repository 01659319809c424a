/*
 * Typed get and put helpers over one private SharedPreferences file named by SETTING_NAME and
 * obtained from the application object. Each public method wraps its single preferences call in an
 * ISharedPrefAccess callback and passes it to a read or save helper. The helper opens the file and
 * runs the callback while holding the _writer lock, so calls from different threads run one at a
 * time. Writes use commit and return its result.
 */
package com.lanveria.entity.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.texaspoker.LanveriaApp;

public class GameSetting {

	/**
	 * Key names used by callers; the ones not declared final can be reassigned at runtime.
	 */
	public static String CREATE_SHORTCUT = "create_shortcut";
	/**
	 * Zero-length array whose only use here is as the monitor shared by all reads and writes.
	 */
	public static final byte[] _writer = new byte[0];
	public static final String SETTING_NAME = "settingPrefe";
	public static final String LOGIN_INFO_PREFIX = "LOGIN_INFO_PREFIX";
	public static final String SYSINFOTIME = "sysinfotime";

	public static String RANDOMGUESTIDFLAG = "randomguestidflag";
	public static String OPERATOR = "operator";
	public static String PHONENUMBER = "phonenumber";
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	
	public static boolean putBoolean(final String key, final boolean value) {

		return saveToSharedPreferences(key,
				new ISharedPrefAccess<Boolean>() {
					@Override
					public Boolean access(SharedPreferences sp) {

						// commit writes synchronously and returns whether it succeeded, and that
						// value becomes this method's result.
						return sp.edit().putBoolean(key, value).commit();
					}
				});

	}

	public static boolean putInt(final String key, final int value) {

		return saveToSharedPreferences(key,
				new ISharedPrefAccess<Boolean>() {
					@Override
					public Boolean access(SharedPreferences sp) {

						return sp.edit().putInt(key, value).commit();
					}
				});
	}

	public static boolean putLong(final String key, final long value) {

		return saveToSharedPreferences(key,
				new ISharedPrefAccess<Boolean>() {
					@Override
					public Boolean access(SharedPreferences sp) {

						return sp.edit().putLong(key, value).commit();
					}
				});
	}

	public static boolean putString(final String key, final String value) {

		return saveToSharedPreferences(key,
				new ISharedPrefAccess<Boolean>() {
					@Override
					public Boolean access(SharedPreferences sp) {

						return sp.edit().putString(key, value).commit();
					}
				});
	}

	public static boolean getBoolean(final String key, final boolean defaultValue) {

		return readFromSharedPreferences(key, defaultValue,
				new ISharedPrefAccess<Boolean>() {
					@Override
					public Boolean access(SharedPreferences sp) {

						return sp.getBoolean(key, defaultValue);
					}
				});
	}

	public static int getInt(final String key, final int defVal) {
		return readFromSharedPreferences(key, defVal, new ISharedPrefAccess<Integer>() {
					@Override
					public Integer access(SharedPreferences sp) {

						return sp.getInt(key, defVal);
					}
				});
	}

	public static long getLong(final String key, final long defVal) {

		return readFromSharedPreferences(key, defVal, new ISharedPrefAccess<Long>() {
					@Override
					public Long access(SharedPreferences sp) {

						return sp.getLong(key, defVal);
					}
				});
	}

	/**
	 * Returns defVal when the key is absent; a stored value of another type makes getString throw
	 * ClassCastException.
	 */
	public static String getString(final String key, final String defVal) {

		return readFromSharedPreferences(key, defVal, new ISharedPrefAccess<String>() {
			@Override
			public String access(SharedPreferences sp) {

				return sp.getString(key, defVal);
			}
		});

	}

	// ==========================================================================================

	private static <T> T readFromSharedPreferences(String key, T defValue,
			ISharedPrefAccess<T> spAccessor) {

		if (key != null || key.length() > 0) {

			synchronized (_writer) {
				// The preferences object is looked up on every call, and the callback runs while
				// the lock is held.
				SharedPreferences sp = LanveriaApp.getApplication().getSharedPreferences(SETTING_NAME,
						Context.MODE_PRIVATE);

				return spAccessor.access(sp);
			}
		}

		return null;
	}

	/**
	 * 
	 * @param key
	 *            要写入的键，为空时不写入
	 * @param spAccessor
	 *            执行写入操作
	 * @return 是否写入成功
	 */
	public static <T> boolean saveToSharedPreferences(String key,
			ISharedPrefAccess<Boolean> spAccessor) {

		// A null or empty key skips the callback and reports false, so nothing is written.
		boolean result = false;

		if (key != null && key.length() > 0) {

			synchronized (_writer) {
				SharedPreferences sp = LanveriaApp.getApplication().getSharedPreferences(SETTING_NAME,
						Context.MODE_PRIVATE);

				result = spAccessor.access(sp);
			}
		}

		return result;
	}

	/**
	 * Callback holding one preferences operation; its return value, either the commit result for
	 * writes or the value read, is passed back unchanged to the caller.
	 */
	public interface ISharedPrefAccess<T> {
		T access(SharedPreferences sp);
	}
}
