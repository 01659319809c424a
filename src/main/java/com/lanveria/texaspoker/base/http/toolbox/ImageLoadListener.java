package com.lanveria.texaspoker.base.http.toolbox;

import android.graphics.Bitmap;

/**
 * Result of a remote image load, called on the main thread.
 */
public interface ImageLoadListener {
	/**
	 * fromCache: the bitmap came from memory; immediate: the call came back before the load
	 * call itself returned.
	 */
	void onSuccess(String url, Bitmap image, ImageInfo info, boolean fromCache, boolean immediate);

	void onError(HttpError error);
}
