package com.lanveria.texaspoker.application.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.socket.speaker.SocketManager;

/**
 * Connectivity state: whether the device is connected and over which network ("wifi", "mobile",
 * or "none"). onConnectionChanged() (from the connectivity receiver) refreshes the kept state, and
 * when the network is back, connects the message socket again.
 */
public class NetworkUtils {

	public static volatile boolean connected = true;
	public static volatile String networkType = "none";

	private static NetworkInfo activeInfo(Context context) {
		if (context == null)
			return null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static String getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected())
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		return "mobile";
	}

	public static void onConnectionChanged() {
		Context context = LanveriaApp.getApplication();
		boolean was = connected;
		connected = isNetworkConnected(context);
		networkType = getNetworkType(context);
		if (connected && !was) {
			// the message socket gave up while the network was gone
			SocketManager.getInstance().reconnect();
		}
	}
}
