package com.lanveria.texaspoker.application.constants;

/**
 * Grouped-digit money text, as AmountFormatter.format.
 */
public class MoneyFormatter {

	public static String format(long money) {
		return AmountFormatter.format(money);
	}
}
