package com.lanveria.texaspoker.base.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Reusable paints and a rect for the canvas-drawn screens (tutorial, wheel, table seats). Each
 * call returns a fresh object, so a caller may change it freely.
 */
public class DrawUtil {

	/** Anti-aliased, bitmap-filtering paint. */
	public static Paint getPaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/** Paint for a button drawn in its normal state. */
	public static Paint getNormalPaint() {
		return getPaint();
	}

	/** Paint for a pressed button: the bitmap is drawn about 25% darker. */
	public static Paint getPressedPaint() {
		Paint p = getPaint();
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(0.75f, 0.75f, 0.75f, 1f);
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		return p;
	}

	public static Rect getRect() {
		return new Rect();
	}

	/** Grey-scale filter, e.g. for an absent player's avatar or a disabled button. */
	public static ColorMatrixColorFilter getGrayColorFilter() {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0f);
		return new ColorMatrixColorFilter(cm);
	}

	/** Same grey-scale filter, for a button that cannot be pressed yet. */
	public static ColorMatrixColorFilter getGrayFilter() {
		return getGrayColorFilter();
	}
}
