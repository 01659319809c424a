/*
 * Sets a caller's Paint to one of the two player-view text styles: white bold for names, grey
 * regular for unselected text, both at 20 units scaled by screen width.
 */
package com.lanveria.texaspoker.application.config;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Text paints of the player views.
 */
public class TextStyle {

	public static void applyNameText(Paint paint) {
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(ScreenScale.scaleX(20));
	}

	public static void applyUnselected(Paint paint) {
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(160, 160, 160));
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(ScreenScale.scaleX(20));
	}
}
