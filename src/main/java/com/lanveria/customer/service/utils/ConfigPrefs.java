/*
 * Reads and writes the chat's connection flags and a map from local paths to avatar URIs in one
 * private preferences file. The flags read false until set.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat's flags and its avatar cache, kept in the app's preferences.
 */
public class ConfigPrefs {

	private static final String NAME = "lanveria_kefu";

	/**
	 * Every method opens the same named file, so the keys below share one namespace.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean isConnected(Context context) {
		return prefs(context).getBoolean("connected", false);
	}

	public static void setConnected(Context context, boolean connected) {
		prefs(context).edit().putBoolean("connected", connected).apply();
	}

	public static boolean isConnectCallbackRecorded(Context context) {
		return prefs(context).getBoolean("connect_callback", false);
	}

	public static void setConnectCallbackRecorded(Context context, boolean recorded) {
		prefs(context).edit().putBoolean("connect_callback", recorded).apply();
	}

	public static void saveAvatarUri(Context context, String localPath, String avatarUri) {
		// The key is the local path behind a fixed prefix. apply() writes in the background, and a
		// path never saved reads back null.
		prefs(context).edit().putString("avatar_" + localPath, avatarUri).apply();
	}

	public static String getAvatarUri(Context context, String localPath) {
		return prefs(context).getString("avatar_" + localPath, null);
	}
}
