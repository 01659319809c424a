/*
 * Reports whether the app is running by scanning up to 100 running tasks and checking each one's
 * top and base activity against this app's package name.
 */
package com.lanveria.entity.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.util.Log;

import com.lanveria.made.AppActivity;

import java.util.List;

public class AppUtils {

	/**
	 * 判断程序是否在运行
	 */
	public static boolean isRunning() {
		ActivityManager am = (ActivityManager) AppActivity.mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(100); // 100表示最大的返回数
		boolean isAppRunning = false;
		String MY_PKG_NAME = AppActivity.mActivity.getPackageName();
		for (RunningTaskInfo info : list) {
			// A task matches if either its top or its base activity belongs to this package, and
			// the first match ends the loop; an empty list returns false.
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				Log.d("BBB", "BBBisAppRunning = true");
				break;
			}
		}
		return isAppRunning;
	}
}
