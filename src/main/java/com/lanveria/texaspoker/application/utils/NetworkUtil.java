package com.lanveria.texaspoker.application.utils;

import android.content.Context;

/**
 * Whether a network connection is available.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}

	/** Whether an HTTP proxy is set for the device's connection. */
	public static boolean isProxyEnabled(Context context) {
		String host = getProxyHost(context);
		return host != null && host.length() > 0 && getProxyPort(context) > 0;
	}

	public static String getProxyHost(Context context) {
		String host = System.getProperty("http.proxyHost");
		return host == null ? "" : host;
	}

	public static int getProxyPort(Context context) {
		try {
			return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
