package com.lanveria.texaspoker.base.config;

import android.util.Log;

import com.lanveria.texaspoker.base.cache.CacheConfig;

/**
 * Starts a request given by its class: the class is instantiated with its no-argument
 * constructor and, being a RequestManager.Request, is sent with the page, cache settings,
 * callback and flag it was given.
 */
public class RequestManager {

	private static final String TAG = "RequestManager";

	/** What a request class implements to be started through RequestManager / ImageLoader. */
	public interface Request {
		void send(int page, CacheConfig config, Object callback, int flag);
	}

	/** Returns false when the class cannot be created or is not a Request. */
	public static boolean sendRequest(Class<?> requestClass, int page, CacheConfig config,
			Object callback, int flag) {
		if (requestClass == null) {
			return false;
		}
		Object o;
		try {
			o = requestClass.newInstance();
		} catch (Exception e) {
			Log.e(TAG, "cannot create " + requestClass.getName(), e);
			return false;
		}
		if (!(o instanceof Request)) {
			Log.e(TAG, requestClass.getName() + " is not a RequestManager.Request");
			return false;
		}
		((Request) o).send(page, config == null ? new CacheConfig() : config, callback, flag);
		return true;
	}
}
