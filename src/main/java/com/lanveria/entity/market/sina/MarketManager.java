package com.lanveria.entity.market.sina;

/** The shop's purchase reports: the third-party payments count their purchases and amounts. */
public class MarketManager {

	public static boolean isReportEnabled() {
		return true;
	}
}
