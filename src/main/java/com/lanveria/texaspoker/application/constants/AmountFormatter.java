package com.lanveria.texaspoker.application.constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money display and the money limits that pick a starting room level.
 */
public class AmountFormatter {
	/** Below this the player starts at the beginner (chuji) level. */
	public static long lowMoneyLimit = 10000L;
	/** Below this (and not below lowMoneyLimit) the beginner level is still chosen. */
	public static long zhongjiMoneyLimit = 200000L;
	/** Below this the intermediate (zhongji) level is chosen, above it the senior (gaoji) one. */
	public static long gaojiMoneyLimit = 2000000L;

	/** Grouped digits: 1234567 gives "1,234,567", -1500 gives "-1,500". */
	public static String format(long amount) {
		DecimalFormat df = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(amount);
	}

	/** Same as format. */
	public static String formatMoney(long amount) {
		return format(amount);
	}

	/** Same as format; drawn on canvases. */
	public static String formatAmount(long amount) {
		return format(amount);
	}

	/**
	 * Short form with a K, M or B suffix and at most one decimal: 1500 gives "1.5K", 2000000
	 * gives "2M". Amounts below 10000 keep all digits.
	 */
	public static String formatShortMoney(long amount) {
		long abs = Math.abs(amount);
		String sign = amount < 0 ? "-" : "";
		if (abs < 10000L) {
			return format(amount);
		}
		double value;
		String suffix;
		if (abs >= 1000000000L) {
			value = abs / 1000000000.0;
			suffix = "B";
		} else if (abs >= 1000000L) {
			value = abs / 1000000.0;
			suffix = "M";
		} else {
			value = abs / 1000.0;
			suffix = "K";
		}
		DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(java.math.RoundingMode.DOWN);
		return sign + df.format(value) + suffix;
	}
}
