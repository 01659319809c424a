package com.lanveria.texaspoker.platform;

import com.lanveria.texaspoker.platform.config.SinaPlatformConfig;

/**
 * The publishing platform the app runs as (this build: Sina) and its configuration.
 */
public class PlatformManager {

	private static PlatformManager instance;

	public static synchronized PlatformManager getInstance() {
		if (instance == null)
			instance = new PlatformManager();
		return instance;
	}

	/** A platform and its configuration. */
	public static class Platform {
		public final PlatformConfig config;

		public Platform(PlatformConfig config) {
			this.config = config;
		}
	}

	private Platform currentPlatform = new Platform(new SinaPlatformConfig());

	public Platform getCurrentPlatform() {
		return currentPlatform;
	}

	public PlatformConfig getConfig() {
		return currentPlatform.config;
	}
}
