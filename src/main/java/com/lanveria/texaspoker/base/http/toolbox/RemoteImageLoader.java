package com.lanveria.texaspoker.base.http.toolbox;

import android.widget.ImageView;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Shows images from URLs in views; the loading and caching is ImageLoader's (UrlBitmaps).
 */
public class RemoteImageLoader {
	private static RemoteImageLoader instance;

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
			if (keepPlaceholderOnEmpty) {
				view.setImageResource(placeholder);
			} else {
				view.setImageDrawable(null);
			}
			view.setTag(null);
			return;
		}
		ImageLoader.load(url, view, placeholder);
	}
}
