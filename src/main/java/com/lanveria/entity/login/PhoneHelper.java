/*
 * Supplies device identifiers and build details through a lazily created singleton. getImei tries
 * the telephony device ID when phone permission passes. It falls back to the Wi-Fi MAC address,
 * then to "-1" when the MAC is null. getImeiId caches the result in sImeiId. generateNewImeiId and
 * revertImeiId replace that cache, which imeiHash and later getImeiId calls then use.
 */
package com.lanveria.entity.login;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.made.AppActivity;

import java.util.Date;

public class PhoneHelper {

	private static PhoneHelper phoneHelper;

	public static PhoneHelper getInstance() {
		if (phoneHelper == null) {
			phoneHelper = new PhoneHelper();
		}
		return phoneHelper;
	}

	/**
	 * Appends Date.toString() to the IMEI, so the cached id changes on each call until
	 * revertImeiId resets it.
	 */
	public String generateNewImeiId() {
		sImeiId = getImei() + new Date().toString();
		return sImeiId;
	}

	public String getImei() {
		String imei = null;
		if (PermissionUtil.checkPhonePermissions("phoneHelper.getImei")) {
			TelephonyManager tm = (TelephonyManager) AppActivity.mActivity
					.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		}

		// 取不到IMEI时改用mac地址
		if (TextUtils.isEmpty(imei)) {
			WifiManager wm = (WifiManager) AppActivity.mActivity
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null) {
					imei = wi.getMacAddress();
					if (imei == null) {
						imei = "-1";
					}
				}
			}
		}
		return imei;
	}

	public String sImeiId;

	public String getImeiId() {
		String str = null;
		// A null or empty cache triggers a fresh lookup. Because getImei can itself return null or
		// "", the lookup can repeat on every call.
		if (sImeiId != null && !"".equals(sImeiId)) {
			str = sImeiId;
		} else {
			sImeiId = getImei();
			str = sImeiId;
		}
		return str;
	}

	public String getMacAddress() {
		// 获取mac地址：
		String macAddress = "";
		WifiManager wifiMgr = (WifiManager) AppActivity.mActivity
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		macAddress = (wifiInfo.getMacAddress() == null) ? ""
				: wifiInfo.getMacAddress();
		return macAddress;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getRelease() {
		return Build.VERSION.RELEASE;
	}

	public String getSDK() {
		int i = Build.VERSION.SDK_INT;
		return Integer.toString(i);
	}

	/**
	 * MD5 of the cached or freshly looked-up id.
	 */
	public String imeiHash() {
		return Md5.hash(getImeiId());
	}

	/**
	 * Drops any date suffix added by generateNewImeiId.
	 */
	public String revertImeiId() {
		sImeiId = getImei();
		return sImeiId;
	}
}
