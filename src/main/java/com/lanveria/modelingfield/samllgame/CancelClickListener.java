/*
 * Click listener that closes the DraftFinishDialog it was given at construction, and does nothing
 * else.
 */
package com.lanveria.modelingfield.samllgame;

import android.view.View;

/** The dialog's second button: closes it. */
class CancelClickListener implements View.OnClickListener {
	private final DraftFinishDialog dialog;

	CancelClickListener(DraftFinishDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
