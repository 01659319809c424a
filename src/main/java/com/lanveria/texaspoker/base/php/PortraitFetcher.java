package com.lanveria.texaspoker.base.php;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking portrait download with a small in-memory cache, so list rows that show the same
 * player do not download the picture again.
 */
public class PortraitFetcher {
	private static final int MAX_ENTRIES = 40;

	private static final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f,
			true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	/** The portrait at url, or null when url is empty or the download fails. */
	public static Bitmap fetch(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		synchronized (cache) {
			Bitmap cached = cache.get(url);
			if (cached != null && !cached.isRecycled()) {
				return cached;
			}
		}
		Bitmap bitmap = PhpPost.loadBitmap(url);
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
