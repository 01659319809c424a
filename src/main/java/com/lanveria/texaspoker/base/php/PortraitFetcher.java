package com.lanveria.texaspoker.base.php;

import android.graphics.Bitmap;

import com.lanveria.texaspoker.base.config.UrlBitmaps;

/**
 * Blocking portrait download through the URL bitmap memory cache, so list rows that show the
 * same player do not download the picture again.
 */
public class PortraitFetcher {

	/** The portrait at url, or null when url is empty or the download fails. */
	public static Bitmap fetch(String url) {
		return UrlBitmaps.loadSync(url, false, 0, 0, null);
	}
}
