package com.lanveria.texaspoker.base.common;

/**
 * Told when the gift animation dialog (LanveriaGiftDialog) has closed.
 */
public interface GiftListener {
	void onDismiss();
}
