package com.lanveria.texaspoker.application.module.chgdealer;

/**
 * Loads the dealer choice when the hall starts.
 */
public class ChangeDealerHelper {
	public static void load() {
		DealerConfig.reload();
	}
}
