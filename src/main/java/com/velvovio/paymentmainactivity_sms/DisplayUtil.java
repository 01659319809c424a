package com.velvovio.paymentmainactivity_sms;

import android.content.Context;

/** The name that the SMS and success screens use for DensityHelper. */
public class DisplayUtil extends DensityHelper {

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}
}
