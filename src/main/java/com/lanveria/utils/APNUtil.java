package com.lanveria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lanveria.texaspoker.LanveriaApp;

/** What network the phone is on, in the words the game's servers log. */
public class APNUtil {

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** "wifi", "2g", "3g", "4g", or "none" without a connection. */
	public static String getNetWorkTypeName(Context context) {
		NetworkInfo info = active(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "3g";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/** 0 no connection, 1 wifi, 2 2g, 3 3g, 4 4g. */
	public static int getApnType(Context context) {
		String name = getNetWorkTypeName(context);
		return "none".equals(name) ? 0 : "wifi".equals(name) ? 1 : name.charAt(0) - '0';
	}

	public static String getNetWorkName(Context context) {
		return getNetWorkTypeName(context);
	}

	/** The access point's name for a mobile connection, else the network type. */
	public static String getApnName(Context context) {
		NetworkInfo info = active(context);
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
			return info.getExtraInfo().toLowerCase();
		}
		return getNetWorkTypeName(context);
	}

	/** The SIM's operator name, or "" without one. */
	public static String getMobileTypeName() {
		TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null ? "" : name;
	}

	/** Whether the connection is wifi or wired, where sockets may wait less. */
	public static boolean IsBroadband(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_MOBILE;
	}
}
