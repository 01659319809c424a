package com.lanveria.texaspoker.application.utils;

/**
 * Build channel of this package: 1 = store channel (own policy pages), 0 = official site.
 */
public class AppChannel {
	public static int channelType = 1;
}
