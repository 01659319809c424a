package com.lanveria.texaspoker.base.cache;

/**
 * How a request may use cached results. Both flags start on; "enabled" turns all caching off,
 * "cacheEnabled" stops the result being served from or written to the cache.
 */
public class CacheConfig {

	public boolean enabled = true;
	public boolean cacheEnabled = true;
}
