package com.lanveria.texaspoker.platform;

/**
 * Switches of one publishing platform.
 */
public class PlatformConfig {
	/** Whether the hall's poker girl reacts to touches. */
	public boolean pokerGirlEnabled = true;
}
