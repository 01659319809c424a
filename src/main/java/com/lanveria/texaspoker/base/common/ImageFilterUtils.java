package com.lanveria.texaspoker.base.common;

import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for images.
 */
public class ImageFilterUtils {

	/** Grey-scale filter for items that are not available (e.g. emotions not downloaded). */
	public static ColorMatrixColorFilter getGrayFilter() {
		return DrawUtil.getGrayColorFilter();
	}
}
