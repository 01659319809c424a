package com.lanveria.texaspoker.base.config;

public class ScreenUtil {

	public static int dpToPx(int dp) {
		return ScreenMetrics.dp(dp);
	}
}
