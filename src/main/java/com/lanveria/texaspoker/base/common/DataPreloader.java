package com.lanveria.texaspoker.base.common;

import com.lanveria.texaspoker.core.R;

/**
 * Decodes the default avatars into the BitmapLoader cache before a list of players is shown,
 * so the first rows do not decode them while scrolling.
 */
public class DataPreloader {

	public static void preload() {
		BitmapLoader loader = BitmapLoader.getInstance();
		loader.getBitmap(R.drawable.men_head);
		loader.getBitmap(R.drawable.women_head);
	}
}
