package com.lanveria.texaspoker.base.php;

import android.content.Context;
import android.provider.Settings;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.base.encryption.Joins;
import com.lanveria.texaspoker.base.encryption.Md5;

import java.util.TreeMap;
import java.util.UUID;

/**
 * Device identity used by the PHP calls: a stable device id, the per-device "decrypt" key the
 * promo server receives and signs with, and the session signature handed to web pages.
 */
public class DeviceInfo {
	private static final String KEY_DEVICE_ID = "php_device_id";
	private static DeviceInfo instance;

	private String deviceId;

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * ANDROID_ID when the system has one, otherwise a random id kept in the preferences, so the
	 * value stays the same across launches.
	 */
	public synchronized String getDeviceId() {
		if (deviceId == null) {
			String id = null;
			Context context = LanveriaApp.getApplication();
			if (context != null) {
				try {
					id = Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
				} catch (Exception e) {
					id = null;
				}
				if (id == null || id.length() == 0 || "9774d56d682e549c".equals(id)) {
					id = Prefs.getString(KEY_DEVICE_ID, "");
					if (id.length() == 0) {
						id = UUID.randomUUID().toString().replace("-", "");
						Prefs.putString(KEY_DEVICE_ID, id);
					}
				}
			} else {
				id = UUID.randomUUID().toString().replace("-", "");
			}
			deviceId = id;
		}
		return deviceId;
	}

	/** The device's key for the promo server: md5 of the device id. */
	public String getDecryptKey() {
		return Md5.hash(getDeviceId());
	}

	/**
	 * Signature of the current session (sid, api, unid, version and the player's mid and mtkey),
	 * built as the PHP signature with the player's mtkey as secret.
	 */
	public String getSignature() {
		TreeMap<String, Object> session = PhpParams.getInstance().getSessionParams();
		String secret = String.valueOf(session.get("mtkey"));
		return Md5.hash(Joins.joins(session, secret));
	}
}
