package com.lanveria.texaspoker.application.utils;

import android.app.Activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Bankruptcy rules. The small blind of the table where the player went bankrupt is kept as
 * "smallblind bankrupt record:int"; money below one big blind (two small blinds) of it counts as
 * bankrupt.
 */
public class BankruptCalc {
	public static final String RECORD_KEY = "smallblind bankrupt record:int";

	/** At login: with a bankrupt record, the hall checks for relief once. */
	public static void check(Activity activity) {
		if (ImageLoader.getInt(RECORD_KEY, 0) != 0)
			PlayerData.getInstance().bankruptCheckFlag = 1;
	}

	public static boolean isBelowRecord(int smallBlind, long money) {
		return smallBlind > 0 && money < 2L * smallBlind;
	}

	/** The activity list page's address with the player's session values. */
	public static String formatUrl(String url, boolean isSub, String actId) {
		return ResultPollTask.buildUrl(url, isSub, actId);
	}
}
