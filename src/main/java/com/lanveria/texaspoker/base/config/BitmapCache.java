package com.lanveria.texaspoker.base.config;

import android.graphics.Bitmap;

/**
 * Keeps a bitmap fetched for a URL in memory and on disk, so later screens find it with
 * ConfigPrefs.getCachedImage / ImageCache.get.
 */
public class BitmapCache {

	public static void cacheBitmap(String url, Bitmap bitmap) {
		UrlBitmaps.putAndStore(url, bitmap);
	}
}
