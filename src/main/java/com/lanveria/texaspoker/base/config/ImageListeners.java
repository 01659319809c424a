package com.lanveria.texaspoker.base.config;

import android.graphics.Bitmap;

import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.http.toolbox.ImageInfo;
import com.lanveria.texaspoker.base.http.toolbox.ImageLoadListener;

/**
 * Loads a URL bitmap for an ImageLoadListener: a bitmap already in memory is handed over at once
 * (fromCache and immediate set), otherwise it is fetched and handed over on the main thread, or
 * the listener gets an HttpError.
 */
final class ImageListeners {

	private ImageListeners() {
	}

	static void load(final String url, final ImageLoadListener listener, int width, int height,
			Bitmap.Config config) {
		if (listener == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			listener.onError(new HttpError(HttpError.BAD_DATA, "empty url"));
			return;
		}
		Bitmap cached = UrlBitmaps.getCached(UrlBitmaps.cacheKey(url, width, height));
		if (cached != null) {
			listener.onSuccess(url, cached, info(url, cached), true, true);
			return;
		}
		UrlBitmaps.loadAsync(url, true, width, height, config, new UrlBitmaps.Callback() {
			@Override
			public void onResult(String u, Bitmap bitmap) {
				if (bitmap != null) {
					listener.onSuccess(url, bitmap, info(url, bitmap), false, false);
				} else {
					listener.onError(new HttpError(HttpError.NO_REPLY, "cannot load " + url));
				}
			}
		});
	}

	private static ImageInfo info(String url, Bitmap b) {
		return new ImageInfo(url, b.getWidth(), b.getHeight(), b.getRowBytes() * b.getHeight());
	}
}
