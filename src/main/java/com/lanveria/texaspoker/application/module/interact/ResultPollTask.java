/*
 * Background task that loads a feed sender's avatar off the UI thread, caches it by URL in
 * BitmapCache, and afterwards asks the feed adapter to redraw so rows can show it.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.graphics.Bitmap;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.config.BitmapCache;
import com.lanveria.texaspoker.base.php.PhpPost;

/** Downloads a feed sender's avatar into the image cache, then redraws the feed. */
class ResultPollTask extends BackgroundTask {
	private final InteractDongtaiAdapter adapter;
	private final String url;
	private Bitmap bitmap;

	ResultPollTask(InteractDongtaiAdapter adapter, Object url) {
		this.adapter = adapter;
		// A null url becomes the text "null".
		this.url = String.valueOf(url);
	}

	@Override
	public void onThreadRun() {
		bitmap = PhpPost.loadBitmap(url);
		if (bitmap != null) {
			BitmapCache.cacheBitmap(url, bitmap);
		}
	}

	@Override
	public void onAfterUIRun() {
		// A failed download leaves the feed as it is, so nothing is redrawn for it.
		if (bitmap != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onUIBackPressed() {
	}
}
