package com.lanveria.texaspoker.application.activity;

import android.content.DialogInterface;

/**
 * "Cancel" in the hall's update dialog: a forced update (1) leaves the game.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final HallActivity activity;
	final int exitOnCancel;

	UpdateCancelListener(HallActivity activity, int exitOnCancel) {
		this.activity = activity;
		this.exitOnCancel = exitOnCancel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (exitOnCancel == 1)
			activity.logoutAll();
	}
}
