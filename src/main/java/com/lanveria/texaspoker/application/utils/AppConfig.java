package com.lanveria.texaspoker.application.utils;

/**
 * Region the game is published in: 0 = mainland, 1 = overseas (Taiwan/Hong Kong). It selects the
 * texts of the rule pages.
 */
public class AppConfig {
	public static int region = 1;
}
