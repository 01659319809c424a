package com.lanveria.texaspoker.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.http.toolbox.ImageLoadListener;

/**
 * The app's general helper for stored settings (the shared preferences file), for showing
 * images from URLs in ImageViews, for starting a screen, a request class, or counting an event.
 */
public class ImageLoader {

	/** Chat filters of the room chat window: hide all chat / hide chat from onlookers. */
	public static boolean shieldAllChat;
	public static boolean shieldLookerChat;
	/** Chat filters of the hall chat window. */
	public static boolean allChatBlocked;
	public static boolean lookerBlocked;

	// ---- preferences ----

	public static String getString(String key, String defValue) {
		return Prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		Prefs.putString(key, value);
	}

	public static int getInt(String key, int defValue) {
		return Prefs.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		Prefs.putInt(key, value);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return Prefs.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		Prefs.putBoolean(key, value);
	}

	// ---- images ----

	public static void load(String url, ImageView view, int defaultRes) {
		show(url, view, defaultRes, true, false);
	}

	/** diskCache: keep the downloaded file for later runs. */
	public static void load(String url, ImageView view, int defaultRes, boolean diskCache) {
		show(url, view, defaultRes, diskCache, false);
	}

	/** keepCurrent: leave the view's current picture up while loading instead of defaultRes. */
	public static void load(String url, ImageView view, int defaultRes, boolean diskCache,
			boolean keepCurrent) {
		show(url, view, defaultRes, diskCache, keepCurrent);
	}

	/** Loads url scaled to width x height and hands the bitmap to listener on the main thread. */
	public static void load(final String url, final ImageLoadListener listener, int width,
			int height, Bitmap.Config config) {
		ImageListeners.load(url, listener, width, height, config);
	}

	public static void loadImage(String url, ImageView view, int defaultRes) {
		show(url, view, defaultRes, true, false);
	}

	public static void loadImage(String url, ImageView view, int defaultRes, boolean diskCache) {
		show(url, view, defaultRes, diskCache, false);
	}

	public static void loadImage(String url, ImageView view, int defaultRes, boolean diskCache,
			boolean keepCurrent) {
		show(url, view, defaultRes, diskCache, keepCurrent);
	}

	public static void display(String url, ImageView view, int defaultRes) {
		show(url, view, defaultRes, true, false);
	}

	public static void display(String url, ImageView view, int defaultRes, boolean diskCache) {
		show(url, view, defaultRes, diskCache, false);
	}

	/** Like load, with the bitmap scaled to width x height and decoded with config. */
	public static void loadSized(String url, final ImageView view, int width, int height,
			Bitmap.Config config, int defaultRes) {
		if (view == null) {
			return;
		}
		if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
		if (url == null || url.length() == 0) {
			view.setTag(null);
			return;
		}
		view.setTag(url);
		UrlBitmaps.loadAsync(url, true, width, height, config, new UrlBitmaps.Callback() {
			@Override
			public void onResult(String u, Bitmap bitmap) {
				if (bitmap != null && u.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * The view shows defaultRes (0: nothing) until the bitmap arrives. The URL is kept in the
	 * view's tag so a recycled list row ignores a late result for its previous URL.
	 */
	static void show(String url, final ImageView view, int defaultRes, boolean diskCache,
			boolean keepCurrent) {
		if (view == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			view.setTag(null);
			if (defaultRes != 0) {
				view.setImageResource(defaultRes);
			} else {
				view.setImageBitmap(null);
			}
			return;
		}
		Bitmap cached = UrlBitmaps.getCached(url);
		view.setTag(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (!keepCurrent) {
			if (defaultRes != 0) {
				view.setImageResource(defaultRes);
			} else {
				view.setImageBitmap(null);
			}
		}
		UrlBitmaps.loadAsync(url, diskCache, 0, 0, null, new UrlBitmaps.Callback() {
			@Override
			public void onResult(String u, Bitmap bitmap) {
				if (bitmap != null && u.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	// ---- screens, requests, events ----

	/** Starts cls with the tab numbers as extras; flags above 0 are added to the intent. */
	public static void open(Context context, Class<? extends Activity> cls, int tab, int flags) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("market_param_tab", tab);
		if (flags > 0) {
			intent.addFlags(flags);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean request(Class<?> requestClass, int page, CacheConfig config,
			Object callback, int flag) {
		return RequestManager.sendRequest(requestClass, page, config, callback, flag);
	}

	public static void logEvent(String event, boolean withUser, boolean log) {
		StatLogger.log(event, withUser, log);
	}

	public static void record(String event, boolean withUser, boolean log) {
		StatLogger.log(event, withUser, log);
	}

	/** Counts the event (the name is historical: nothing is shown). */
	public static void showToast(String event, boolean withUser, boolean log) {
		StatLogger.log(event, withUser, log);
	}
}
