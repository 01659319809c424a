package com.lanveria.texaspoker.application.constants;

/**
 * Application-wide state flags.
 */
public class AppStatus {
	/** True while no activity of the app is in the foreground. */
	public static volatile boolean inBackground = false;
}
