package com.lanveria.texaspoker.base.common;

/**
 * Called when the user presses back on the dialog that holds this listener.
 */
public interface GiftCancelListener {
	void onCancel();
}
