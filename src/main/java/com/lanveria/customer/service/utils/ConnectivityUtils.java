/*
 * Answers network questions for the chat: whether a network is connected, this device's first IPv4
 * address, and random or time-based ids and cache keys.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The network's state, this device's address and the keys the chat makes.
 */
public class ConnectivityUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceIp() {
		try {
			// Returns the first non-loopback IPv4 address in the order the interfaces are listed;
			// none found, or an error, gives the empty string.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** A station id for this install when the game gives none. */
	public static String getStationId() {
		// Each call makes a new random id of 32 hex digits, since the four dashes of the UUID are
		// removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getUniqueSuffix() {
		// The millisecond clock followed by a number from 0 to 999, without padding; for example,
		// 1234567 and 42 give "123456742".
		return System.currentTimeMillis() + "" + (int) (Math.random() * 1000);
	}

	public static String getCacheKey(String uri) {
		return Md5Util.encode(uri);
	}
}
