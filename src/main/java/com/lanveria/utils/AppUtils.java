/*
 * Reports whether any of the running tasks returned by ActivityManager has this app's package as
 * its top or base activity. It needs AppActivity.mActivity to be set, both for the system service
 * and for the package name.
 */
package com.lanveria.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.lanveria.made.AppActivity;

import java.util.List;

public class AppUtils {
	public static boolean isRunning() {
		boolean isAppRunning = false;
		ActivityManager manager = (ActivityManager) AppActivity.mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);// 100表示获取的最大个数
		String pkgName = AppActivity.mActivity.getPackageName();
		// Stops at the first task that matches; an empty list gives false.
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(pkgName)
					|| info.baseActivity.getPackageName().equals(pkgName)) {
				isAppRunning = true;
				LogUtil.d("BBB", "BBB"+"isAppRunning = true");
				break;
			}
		}

		return isAppRunning;
	}
}
