package com.lanveria.texaspoker.base.common;

/**
 * Told when the coin reward animation dialog (LanveriaMoneyDialog) has closed.
 */
public interface MoneyListener {
	void onDismiss();
}
