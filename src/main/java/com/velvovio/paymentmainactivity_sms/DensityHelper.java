package com.velvovio.paymentmainactivity_sms;

import android.content.Context;

/** Converts dip to pixels for the layouts that the module builds in code. */
public class DensityHelper {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}
}
