package com.lanveria.entity.sysInfo;

import android.Manifest;
import android.content.pm.PackageManager;

import com.lanveria.made.AppActivity;
import com.lanveria.utils.LogUtil;

/**
 * Runtime permissions of the game. Each check answers whether the permission is held; when it is
 * not, it asks for it with the request code that AppActivity.onRequestPermissionsResult handles:
 * 1001 phone, 1002 storage, 1003 camera, 1004 microphone, 1005 contacts, 1006 SMS.
 */
public class PermissionUtil {

	/** Set once the missing-permission dialog has been shown. */
	public static boolean isPermissionDialogShow = false;
	/** Set while the storage request is waiting for the player's answer. */
	public static boolean isPermissionChecking = false;

	public static boolean checkPhonePermissions(String from) {
		return check(from, Manifest.permission.READ_PHONE_STATE, 1001);
	}

	public static boolean checkStoPermission(String from) {
		if (isPermissionChecking) {
			return false;
		}
		boolean held = check(from, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1002);
		isPermissionChecking = !held;
		return held;
	}

	public static boolean checkCameraPermissions(String from) {
		return check(from, Manifest.permission.CAMERA, 1003);
	}

	public static boolean checkAudioPermissions(String from) {
		return check(from, Manifest.permission.RECORD_AUDIO, 1004);
	}

	public static boolean checkContactsPermissions(String from) {
		return check(from, Manifest.permission.READ_CONTACTS, 1005);
	}

	public static boolean checkSmsPermissions(String from) {
		return check(from, Manifest.permission.SEND_SMS, 1006);
	}

	private static boolean check(String from, String permission, int requestCode) {
		AppActivity activity = AppActivity.mActivity;
		if (activity == null || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		LogUtil.d("PermissionUtil", from + " asks for " + permission);
		activity.requestPermissions(new String[] { permission }, requestCode);
		return false;
	}
}
