package com.lanveria.texaspoker.application.data;

import java.util.HashMap;

/**
 * Values cached for the current user's session; cleared on logout.
 */
public class CachedData {

	private static CachedData instance;

	public static synchronized CachedData getInstance() {
		if (instance == null)
			instance = new CachedData();
		return instance;
	}

	private final HashMap<String, Object> cache = new HashMap<String, Object>();

	public synchronized void clear() {
		cache.clear();
	}
}
