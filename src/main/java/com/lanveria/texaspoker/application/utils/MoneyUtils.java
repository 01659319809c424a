package com.lanveria.texaspoker.application.utils;

import java.text.DecimalFormat;

/**
 * Money as text with thousands separators, e.g. 1,234,567.
 */
public class MoneyUtils {

	public static String formatMoney(long money) {
		return new DecimalFormat("#,###").format(money);
	}
}
