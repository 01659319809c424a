package com.lanveria.texaspoker.platform;

/**
 * Switches of one publishing platform.
 */
public class PlatformConfig {
	/** Platform name (e.g. "sina"). */
	public String name = "";
	/** Whether the hall's poker girl reacts to touches. */
	public boolean pokerGirlEnabled = true;
	/** Whether friends can be invited from the activity pages. */
	public boolean inviteEnabled = true;
}
