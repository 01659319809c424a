package com.lanveria.texaspoker.base.adaptive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.config.ScreenMetrics;

/**
 * Scale factors of an AdaptiveLayout: its children's sizes are written in design pixels of the
 * 800x480 screen and are multiplied by these to fit the real screen. Horizontal values follow
 * the width factor, vertical values the height factor, text the smaller of the two.
 */
public class AdaptiveHelper {

	final float scaleX;
	final float scaleY;
	final float scaleText;

	public AdaptiveHelper(View owner, Context context, AttributeSet attrs) {
		ScreenMetrics.refresh();
		this.scaleX = ScreenMetrics.factorX();
		this.scaleY = ScreenMetrics.factorY();
		this.scaleText = ScreenMetrics.factor();
	}

	/** Sizes above 0 are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they are. */
	int width(int w) {
		return w > 0 ? Math.max(1, Math.round(w * scaleX)) : w;
	}

	int height(int h) {
		return h > 0 ? Math.max(1, Math.round(h * scaleY)) : h;
	}

	int x(int v) {
		return Math.round(v * scaleX);
	}

	int y(int v) {
		return Math.round(v * scaleY);
	}

	float text(float px) {
		return px * scaleText;
	}
}
