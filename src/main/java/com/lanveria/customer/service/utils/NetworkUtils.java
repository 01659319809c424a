/*
 * Both methods are the same check: each returns ConnectivityUtils.isNetworkAvailable for the
 * context and adds nothing.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;

/**
 * Whether the phone is online.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return ConnectivityUtils.isNetworkAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return ConnectivityUtils.isNetworkAvailable(context);
	}
}
