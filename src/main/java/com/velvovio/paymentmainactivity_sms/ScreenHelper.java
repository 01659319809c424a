package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;

public class ScreenHelper {

	/** The width of the screen in pixels. */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
