/*
 * Typed reads and writes of the private "settingPrefe" SharedPreferences file. Each getter and
 * putter wraps its SharedPreferences call in an anonymous ISharedPrefAccess and hands it to one of
 * two helpers. The helpers fetch the preferences from LanveriaApp's application and run the
 * callback while holding the _writer lock, so accesses made through this class run one at a time.
 * Writes use commit(), which is synchronous and returns whether the write succeeded. Defaults are
 * applied inside the callbacks, not by the helpers.
 */
package com.lanveria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * 用来管理保存在Preference中的信息
 */
public class GameSetting {
	// 保存设置信息的文件名
	public static final String SETTING_NAME = "settingPrefe";
	/**
	 * A zero-length array used only as the lock object shared by both helpers.
	 */
	public static final byte[] _writer = new byte[0];
	public static final String LOGIN_INFO_PREFIX = "LOGIN_INFO_PREFIX";

	public static final String SYSINFOTIME = "sysinfotime";
	public static String CREATE_SHORTCUT = "create_shortcut";
	public static String RANDOMGUESTIDFLAG = "randomguestidflag";
	public static String OPERATOR = "operator";
	public static String PHONENUMBER = "phonenumber";
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";

	private static <T> T readFromSharedPreferences(final String key, final T defaultValue,
			ISharedPrefAccess<T> access) {
		// Stays null when key is null, because the callback is not run; defaultValue is not used
		// here, since the callback already carries the default.
		T result = null;
		if (key != null) {
			// The lock is held for the whole callback, so a read waits while another thread's
			// commit is writing.
			synchronized (_writer) {
				final SharedPreferences settingPrefe = LanveriaApp.getApplication().getSharedPreferences(SETTING_NAME,
						Context.MODE_PRIVATE);
				result = access.access(settingPrefe);
			}
		}
		return result;
	}

	/**
	 * Returns false without touching the preferences when key is null; otherwise it returns the
	 * callback's commit result.
	 */
	public static <T> boolean saveToSharedPreferences(final String key, ISharedPrefAccess<Boolean> access) {
		boolean result = false;
		if (key != null) {
			synchronized (_writer) {
				final SharedPreferences settingPrefe = LanveriaApp.getApplication().getSharedPreferences(SETTING_NAME,
						Context.MODE_PRIVATE);
				result = access.access(settingPrefe);
			}
		}
		return result;
	}

	/**
	 * Callback run under the lock with the opened preferences; T is the value read, or Boolean for
	 * a write's success.
	 */
	public interface ISharedPrefAccess<T> {
		public T access(SharedPreferences settingPrefe);
	}

	/**
	 * 读取Boolean类型数据
	 * 
	 * @param key
	 * @param defaultValue
	 *            当key对应的值不存在时，设置的默认值
	 * @return
	 */
	public static boolean getBoolean(final String key, final boolean defaultValue) {
		return readFromSharedPreferences(key, defaultValue, new ISharedPrefAccess<Boolean>() {

			@Override
			public Boolean access(SharedPreferences settingPrefe) {
				// key and defaultValue are captured by the anonymous class, which is why the
				// parameters are final.
				return settingPrefe.getBoolean(key, defaultValue);
			}
		});
	}

	/**
	 * 读取Integer类型数据
	 * 
	 * @param key
	 * @param defVal
	 *            当key对应的值不存在时，设置的默认值
	 * @return
	 */
	public static int getInt(final String key, final int defVal) {
		return readFromSharedPreferences(key, defVal, new ISharedPrefAccess<Integer>() {
			@Override
			public Integer access(SharedPreferences settingPrefe) {
				return settingPrefe.getInt(key, defVal);
			}
		});
	}

	/**
	 * 读取Long类型数据
	 * 
	 * @param key
	 * @param defVal
	 *            当key对应的值不存在时，设置的默认值
	 * @return
	 */
	public static long getLong(final String key, final long defVal) {
		return readFromSharedPreferences(key, defVal, new ISharedPrefAccess<Long>() {
			@Override
			public Long access(SharedPreferences settingPrefe) {
				return settingPrefe.getLong(key, defVal);
			}
		});
	}

	/**
	 * 读取String类型数据
	 * 
	 * @param key
	 * @param defVal
	 *            当key对应的值不存在时，设置的默认值
	 * @return
	 */
	public static String getString(final String key, final String defVal) {
		return readFromSharedPreferences(key, defVal, new ISharedPrefAccess<String>() {
			@Override
			public String access(SharedPreferences settingPrefe) {
				return settingPrefe.getString(key, defVal);
			}
		});
	}

	/**
	 * 设置Boolean类型数据
	 * 
	 * @param key
	 * @param value
	 *            设置key对应的值
	 * @return
	 */
	public static boolean putBoolean(final String key, final boolean value) {
		return saveToSharedPreferences(key, new ISharedPrefAccess<Boolean>() {
			@Override
			public Boolean access(SharedPreferences settingPrefe) {
				// commit() writes synchronously and returns false if the write to storage fails.
				return settingPrefe.edit().putBoolean(key, value).commit();
			}
		});
	}

	/**
	 * 设置Int类型数据
	 * 
	 * @param key
	 * @param value
	 *            设置key对应的值
	 * @return
	 */
	public static boolean putInt(final String key, final int value) {
		return saveToSharedPreferences(key, new ISharedPrefAccess<Boolean>() {
			@Override
			public Boolean access(SharedPreferences settingPrefe) {
				return settingPrefe.edit().putInt(key, value).commit();
			}
		});
	}

	/**
	 * 设置Long类型数据
	 * 
	 * @param key
	 * @param value
	 *            设置key对应的值
	 * @return
	 */
	public static boolean putLong(final String key, final long value) {
		return saveToSharedPreferences(key, new ISharedPrefAccess<Boolean>() {
			@Override
			public Boolean access(SharedPreferences settingPrefe) {
				return settingPrefe.edit().putLong(key, value).commit();
			}
		});
	}

	/**
	 * 设置String类型数据
	 * 
	 * @param key
	 * @param value
	 *            设置key对应的值
	 * @return
	 */
	public static boolean putString(final String key, final String value) {
		return saveToSharedPreferences(key, new ISharedPrefAccess<Boolean>() {
			@Override
			public Boolean access(SharedPreferences settingPrefe) {
				return settingPrefe.edit().putString(key, value).commit();
			}
		});
	}
}
