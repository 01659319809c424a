package com.lanveria.texaspoker.application.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identity. The IMEI is used when the system gives it; otherwise the device's ANDROID_ID
 * stands in (padded to 15 characters), so the guest account stays the same on this device.
 */
public class DeviceUtils {

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		if (context == null)
			return null;
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				id = tm.getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		if (id == null || id.length() == 0) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				id = null;
			}
		}
		if (id == null || id.length() == 0)
			return null;
		StringBuilder sb = new StringBuilder(id);
		while (sb.length() < 15)
			sb.append('0');
		return sb.toString();
	}
}
