package com.lanveria.texaspoker.application.module.newmarket;

import java.util.List;

/**
 * Field access of the market's goods rows; the same reading as GoodsDataHelper.
 */
public class MarketDataUtil {

	public static String getString(List list, int position, String key) {
		return GoodsDataHelper.getString(list, position, key);
	}

	public static int getInt(List list, int position, String key) {
		return GoodsDataHelper.getInt(list, position, key);
	}

	public static boolean getBoolean(List list, int position, String key) {
		return GoodsDataHelper.getBoolean(list, position, key);
	}
}
