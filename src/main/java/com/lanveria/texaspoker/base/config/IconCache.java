package com.lanveria.texaspoker.base.config;

import android.graphics.Bitmap;

/**
 * Avatar lookups in the URL bitmap cache; a miss returns null.
 */
public class IconCache {

	public static Bitmap getCachedBitmap(String url) {
		return UrlBitmaps.getCachedOrDisk(url);
	}
}
