package com.lanveria.modelingfield.samllgame;

import android.view.View;

/** The dialog's first button: closes it and starts the picture again. */
class ConfirmClickListener implements View.OnClickListener {
	private final DraftFinishDialog dialog;

	ConfirmClickListener(DraftFinishDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.mContext instanceof DraftActivity) {
			((DraftActivity) dialog.mContext).resetBoard();
		}
	}
}
