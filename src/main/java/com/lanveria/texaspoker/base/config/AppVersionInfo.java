package com.lanveria.texaspoker.base.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * The installed package's version.
 */
public class AppVersionInfo {

	/** versionName from the manifest, or "" when it cannot be read. */
	public static String getVersionName() {
		LanveriaApp app = LanveriaApp.getApplication();
		if (app == null) {
			return "";
		}
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
