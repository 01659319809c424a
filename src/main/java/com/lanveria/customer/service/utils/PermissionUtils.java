package com.lanveria.customer.service.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

/**
 * Whether a permission is held; if not, it is asked for and the screen hears the answer under
 * the request code.
 */
public class PermissionUtils {

	public static boolean requestPermission(Activity activity, String permission, int requestCode) {
		if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		activity.requestPermissions(new String[] {permission}, requestCode);
		return false;
	}

	public static boolean requestPermissionFromFragment(Activity activity, Fragment fragment, String permission, int requestCode) {
		if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		fragment.requestPermissions(new String[] {permission}, requestCode);
		return false;
	}
}
