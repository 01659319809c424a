package com.lanveria.texaspoker.application.config;

import com.lanveria.texaspoker.application.constants.AmountFormatter;

/**
 * Chip amounts of the ranking lists as text.
 */
public class ChipFormatter {

	public static String format(long chips) {
		return AmountFormatter.format(chips);
	}
}
