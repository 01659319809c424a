package com.lanveria.texaspoker.base.common;

import android.graphics.Bitmap;

/**
 * Shared resource bitmaps (badges, icons) at a given size; 0 x 0 is the image's own size. Uses
 * the BitmapLoader cache.
 */
public class BitmapManager {

	private static final BitmapManager instance = new BitmapManager();

	public static BitmapManager getInstance() {
		return instance;
	}

	public Bitmap getBitmap(int resId, int width, int height) {
		return BitmapLoader.getInstance().loadBitmap(resId, width, height, null);
	}
}
