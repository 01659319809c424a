package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Values kept for the web pages, stored in the app preferences. The group names a key prefix
 * (null for none).
 */
public class WebParamStore {

	private static WebParamStore instance;

	public static synchronized WebParamStore getInstance() {
		if (instance == null)
			instance = new WebParamStore();
		return instance;
	}

	private static String key(String group, String key) {
		return group == null ? key : group + "_" + key;
	}

	public String getValue(String group, String key) {
		return ImageLoader.getString(key(group, key), "");
	}
}
