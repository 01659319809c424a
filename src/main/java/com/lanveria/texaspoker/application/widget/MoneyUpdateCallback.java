package com.lanveria.texaspoker.application.widget;

/**
 * Told of the amount an AddMoneyView now shows.
 */
public interface MoneyUpdateCallback {
	void onMoneyChanged(long money);
}
