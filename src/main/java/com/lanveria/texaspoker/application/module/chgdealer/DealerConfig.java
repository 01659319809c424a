package com.lanveria.texaspoker.application.module.chgdealer;

/**
 * The dealer chosen for the tables, reloaded after login and after a language switch. No screen of
 * this app offers a dealer choice or shows one, so there is nothing to load.
 */
public class DealerConfig {

	public static synchronized void reload() {
	}
}
