package com.lanveria.texaspoker.application.config;

import com.lanveria.texaspoker.core.R;

/**
 * Splits a bet into chip pictures: one chip per denomination step (1, 10, 100, ... 1,000,000),
 * using the largest denominations the amount reaches.
 */
public class CardHelper {

	private static CardHelper instance;

	public static synchronized CardHelper getInstance() {
		if (instance == null)
			instance = new CardHelper();
		return instance;
	}

	private static final long[] DENOMINATIONS = { 1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L };
	private static final int[] CHIP_IDS = { R.drawable.money_status_1, R.drawable.money_status_2,
			R.drawable.money_status_3, R.drawable.money_status_4, R.drawable.money_status_5,
			R.drawable.money_status_6, R.drawable.money_status_7 };

	/**
	 * Fills chipIds with the chip pictures for amount (at most max and chipIds.length chips) and
	 * returns how many were filled. Each denomination present in the amount gives one chip;
	 * largeFirst puts the largest chip at the bottom of the stack.
	 */
	public int splitChips(long amount, boolean largeFirst, int[] chipIds, int max) {
		if (amount <= 0 || chipIds == null)
			return 0;
		int limit = Math.min(max, chipIds.length);
		int[] found = new int[DENOMINATIONS.length];
		int n = 0;
		long rest = amount;
		for (int d = DENOMINATIONS.length - 1; d >= 0 && rest > 0; d--) {
			if (rest >= DENOMINATIONS[d]) {
				found[n++] = CHIP_IDS[d];
				rest %= DENOMINATIONS[d];
			}
		}
		int count = Math.min(n, limit);
		for (int i = 0; i < count; i++)
			chipIds[i] = largeFirst ? found[i] : found[count - 1 - i];
		return count;
	}
}
