package com.lanveria.texaspoker.application.constants;

/**
 * Number text helpers.
 */
public class NumberUtils {

	/** Grouped digits, as AmountFormatter.format. */
	public static String formatMoney(long money) {
		return AmountFormatter.format(money);
	}
}
