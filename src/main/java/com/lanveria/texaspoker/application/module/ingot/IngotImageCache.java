/*
 * Caches prize images in memory by URL and binds them to image views. A hit is set right away. A
 * miss starts one worker thread per call, which downloads and stores the bitmap and then posts it
 * to the main thread. The map is shared by those threads, so every access locks on this cache.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Prize images by URL. A missing image is downloaded on a worker thread and set on the view if the
 * view still waits for that URL. clear() recycles nothing shown elsewhere; it only forgets.
 */
public class IngotImageCache {
	private final IngotCenterActivity activity;
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public IngotImageCache(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public synchronized void clear() {
		bitmaps.clear();
	}

	public void display(final String url, final ImageView view) {
		// The tag is set before the empty check, so a recycled view given an empty URL stops
		// accepting the image of a download started for its old URL.
		view.setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached;
		synchronized (this) {
			cached = bitmaps.get(url);
		}
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Two misses for the same URL before either finishes start two downloads, and the later
		// one overwrites the map entry.
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				synchronized (IngotImageCache.this) {
					bitmaps.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					public void run() {
						// The view is set only if its tag still holds this URL and the activity is
						// not finishing, so a row reused for another prize keeps its new image.
						if (!activity.isFinishing() && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Connect and read timeouts are 10000 ms each; any exception gives null, and so does a stream
	 * BitmapFactory cannot decode.
	 */
	static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
