/*
 * Converts dip to pixels by multiplying by the screen density and rounding to nearest: 15 dip at
 * density 1.5 gives 22.5 + 0.5, which truncates to 23.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DensityUtils {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}
}
