package com.lanveria.texaspoker.base.config;

import android.content.res.Resources;

public class ScreenUtil {

	public static int dpToPx(int dp) {
		return ScreenMetrics.dp(dp);
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
