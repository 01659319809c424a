package com.lanveria.texaspoker.base.http.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs on a small thread pool, keeps recent ones in memory, and hands them to
 * views or listeners on the main thread.
 */
public class RemoteImageLoader {
	private static final int CACHE_BYTES = 4 * 1024 * 1024;
	private static RemoteImageLoader instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	private int cacheBytes = 0;

	public static synchronized RemoteImageLoader getInstance() {
		if (instance == null) {
			instance = new RemoteImageLoader();
		}
		return instance;
	}

	/**
	 * Shows the image at url in view. The placeholder resource is shown meanwhile, and kept when
	 * the load fails. A view reused for another url before the load ends keeps the newer image.
	 * keepPlaceholderOnEmpty false clears the view for an empty url instead of showing the
	 * placeholder.
	 */
	public void display(final String url, ImageView view, final int placeholder,
			boolean keepPlaceholderOnEmpty) {
		if (view == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			if (keepPlaceholderOnEmpty || placeholder != 0) {
				view.setImageResource(placeholder);
			} else {
				view.setImageDrawable(null);
			}
			view.setTag(null);
			return;
		}
		Bitmap cached = getCached(url);
		view.setTag(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (placeholder != 0) {
			view.setImageResource(placeholder);
		}
		final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(view);
		load(url, new ImageLoadListener() {
			@Override
			public void onSuccess(String loadedUrl, Bitmap image, ImageInfo info,
					boolean fromCache, boolean immediate) {
				ImageView target = viewRef.get();
				if (target != null && url.equals(target.getTag())) {
					target.setImageBitmap(image);
				}
			}

			@Override
			public void onError(HttpError error) {
			}
		});
	}

	/** Loads url and reports to listener on the main thread. */
	public void load(final String url, final ImageLoadListener listener) {
		if (url == null || url.length() == 0) {
			deliverError(listener, new HttpError(HttpError.BAD_DATA, "empty url"));
			return;
		}
		final Bitmap cached = getCached(url);
		if (cached != null) {
			if (listener != null) {
				listener.onSuccess(url, cached, new ImageInfo(url, cached.getWidth(),
						cached.getHeight(), 0), true, true);
			}
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					int status = conn.getResponseCode();
					if (status != 200) {
						deliverError(listener, new HttpError(HttpError.NO_REPLY, "HTTP " + status));
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					byte[] data = out.toByteArray();
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null) {
						deliverError(listener, new HttpError(HttpError.BAD_DATA, "not an image"));
						return;
					}
					putCached(url, bitmap);
					final ImageInfo info = new ImageInfo(url, bitmap.getWidth(),
							bitmap.getHeight(), data.length);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onSuccess(url, bitmap, info, false, false);
							}
						}
					});
				} catch (Exception e) {
					deliverError(listener, new HttpError(HttpError.NO_REPLY, String.valueOf(e)));
				} catch (OutOfMemoryError e) {
					deliverError(listener, new HttpError(HttpError.BAD_DATA, "out of memory"));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private void deliverError(final ImageLoadListener listener, final HttpError error) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(error);
			}
		});
	}

	private Bitmap getCached(String url) {
		synchronized (cache) {
			Bitmap bitmap = cache.get(url);
			if (bitmap != null && bitmap.isRecycled()) {
				cache.remove(url);
				return null;
			}
			return bitmap;
		}
	}

	private void putCached(String url, Bitmap bitmap) {
		synchronized (cache) {
			Bitmap old = cache.put(url, bitmap);
			if (old != null) {
				cacheBytes -= old.getRowBytes() * old.getHeight();
			}
			cacheBytes += bitmap.getRowBytes() * bitmap.getHeight();
			java.util.Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
			while (cacheBytes > CACHE_BYTES && it.hasNext()) {
				Map.Entry<String, Bitmap> eldest = it.next();
				if (eldest.getKey().equals(url)) {
					continue;
				}
				cacheBytes -= eldest.getValue().getRowBytes() * eldest.getValue().getHeight();
				it.remove();
			}
		}
	}
}
