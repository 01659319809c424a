package com.lanveria.texaspoker;

/**
 * Adds nothing to LanveriaApp; onCreate only delegates.
 */
public class LanveriaSubApp extends LanveriaApp {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
