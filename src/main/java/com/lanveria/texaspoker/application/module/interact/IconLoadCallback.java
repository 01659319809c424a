/*
 * Background task that fetches an avatar off the UI thread, stores it in BitmapCache under its
 * URL, and back on the UI side redraws the list so the rows can pick it up.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.graphics.Bitmap;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.config.BitmapCache;
import com.lanveria.texaspoker.base.php.PhpPost;

/** Downloads a friend's avatar into the icon cache, then redraws the list. */
class IconLoadCallback extends BackgroundTask {
	private final InteractListAdapter adapter;
	private final String url;
	private final int position;
	private Bitmap bitmap;

	IconLoadCallback(InteractListAdapter adapter, Object url, int position) {
		this.adapter = adapter;
		// String.valueOf turns a null url into the text "null".
		this.url = String.valueOf(url);
		this.position = position;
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
		if (bitmap == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		// The detail panel's icon is replaced as well, but only while the row that started the
		// download is still the selected one.
		if (adapter.activity.selectedPosition == position) {
			adapter.activity.updateIcon(bitmap);
		}
	}

	@Override
	public void onUIBackPressed() {
	}
}
