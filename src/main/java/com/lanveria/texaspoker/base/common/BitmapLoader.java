package com.lanveria.texaspoker.base.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * Decodes drawable resources to bitmaps of a requested size and keeps them in a memory cache
 * (key: resource id and size), so every screen sharing an image shares one bitmap. A width or
 * height of 0 or less means the image's own size.
 */
public class BitmapLoader {

	private static BitmapLoader instance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 6, 24L * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static synchronized BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	public Bitmap getBitmap(int resId) {
		return loadBitmap(resId, 0, 0, null);
	}

	public Bitmap getBitmap(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	public Bitmap loadBitmap(int resId) {
		return loadBitmap(resId, 0, 0, null);
	}

	public Bitmap loadBitmap(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	public Bitmap load(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	public Bitmap getScaledBitmap(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	public Bitmap loadScaledBitmap(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	public Bitmap decodeScaled(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	public Bitmap decodeBitmap(int resId, int width, int height) {
		return loadBitmap(resId, width, height, null);
	}

	/**
	 * The resource drawn into a width x height bitmap through its Drawable, so a nine-patch
	 * stretches by its patches instead of scaling as a whole.
	 */
	public Bitmap getStretchedBitmap(int resId, int width, int height) {
		if (width <= 0 || height <= 0) {
			return loadBitmap(resId, 0, 0, null);
		}
		String key = "s" + resId + ":" + width + "x" + height;
		Bitmap b = fromCache(key);
		if (b != null) {
			return b;
		}
		try {
			Drawable d = resources().getDrawable(resId);
			b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			d.setBounds(0, 0, width, height);
			d.draw(c);
		} catch (Resources.NotFoundException e) {
			return null;
		} catch (OutOfMemoryError e) {
			cache.evictAll();
			return null;
		}
		cache.put(key, b);
		return b;
	}

	/** config null decodes as ARGB_8888. Returns null when the resource cannot be decoded. */
	public Bitmap loadBitmap(int resId, int width, int height, Bitmap.Config config) {
		if (resId == 0) {
			return null;
		}
		String key = resId + ":" + Math.max(width, 0) + "x" + Math.max(height, 0)
				+ (config == null ? "" : ":" + config.name());
		Bitmap b = fromCache(key);
		if (b != null) {
			return b;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
			if (width > 0 && height > 0) {
				// decode at a smaller power of two when the image is at least twice the target
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(resources(), resId, bounds);
				int sample = 1;
				while (bounds.outWidth / (sample * 2) >= width
						&& bounds.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				opts.inSampleSize = sample;
			}
			b = BitmapFactory.decodeResource(resources(), resId, opts);
			if (b == null) {
				return null;
			}
			if (width > 0 && height > 0 && (b.getWidth() != width || b.getHeight() != height)) {
				Bitmap scaled = Bitmap.createScaledBitmap(b, width, height, true);
				if (scaled != b) {
					b.recycle();
				}
				b = scaled;
			}
		} catch (OutOfMemoryError e) {
			cache.evictAll();
			return null;
		}
		cache.put(key, b);
		return b;
	}

	private Bitmap fromCache(String key) {
		Bitmap b = cache.get(key);
		if (b != null && b.isRecycled()) {
			cache.remove(key);
			return null;
		}
		return b;
	}

	private static Resources resources() {
		return LanveriaApp.getApplication().getResources();
	}
}
