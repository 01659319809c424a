package com.lanveria.texaspoker.base.config;

import android.graphics.Bitmap;

/**
 * Lookups in the URL bitmap cache (memory, then disk); a miss returns null.
 */
public class ImageCache {

	public static Bitmap get(String url) {
		return UrlBitmaps.getCachedOrDisk(url);
	}

	public static Bitmap getBitmap(String url) {
		return UrlBitmaps.getCachedOrDisk(url);
	}
}
