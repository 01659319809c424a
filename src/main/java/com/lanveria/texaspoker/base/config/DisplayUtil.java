package com.lanveria.texaspoker.base.config;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Design-unit (800x480) to pixel conversions used by views and popups, plus dp conversion.
 */
public class DisplayUtil {

	public static int scale(int v) {
		return ScreenMetrics.uniform(v);
	}

	public static int scaleX(int x) {
		return ScreenMetrics.x(x);
	}

	public static int scaleY(int y) {
		return ScreenMetrics.y(y);
	}

	public static int scaleWidth(int w) {
		return ScreenMetrics.x(w);
	}

	public static int scaleHeight(int h) {
		return ScreenMetrics.y(h);
	}

	public static int scaleSize(int v) {
		return ScreenMetrics.uniform(v);
	}

	/** Same as scaleWidth; the context is only taken for the callers' convenience. */
	public static int scaledWidth(Context context, int w) {
		return ScreenMetrics.x(w);
	}

	public static int scaledHeight(Context context, int h) {
		return ScreenMetrics.y(h);
	}

	/** A design text size in pixels, for setTextSize(TypedValue.COMPLEX_UNIT_PX, ...). */
	public static float toPx(int size) {
		return size * ScreenMetrics.factor();
	}

	public static int dpToPx(int dp) {
		return ScreenMetrics.dp(dp);
	}

	/** Title style used by list headers: bold with a dark shadow. */
	public static void applyTextStyle(TextView textView) {
		if (textView == null) {
			return;
		}
		textView.getPaint().setFakeBoldText(true);
		textView.setShadowLayer(1.5f, 1.0f, 1.0f, Color.argb(160, 0, 0, 0));
	}
}
