package com.lanveria.texaspoker.application.activity;

import android.content.DialogInterface;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * "Cancel" in the update dialog: a forced update (1) ends the game, otherwise the check is not
 * repeated in this run.
 */
class LoginCancelClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	final int force;

	LoginCancelClickListener(LoginActivity activity, int force) {
		this.activity = activity;
		this.force = force;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (force == 1) {
			activity.finish();
			activity.finishAllActivitys();
		} else {
			LanveriaApp.checkUpdata = -2;
		}
	}
}
