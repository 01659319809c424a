/*
 * Closes the dialog, then the login screen itself, then every other screen through
 * finishAllActivitys, so the whole game ends.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.DialogInterface;

/**
 * "Quit" in the not-supported dialog: ends the game.
 */
class QuitGameClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	QuitGameClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
		activity.finishAllActivitys();
	}
}
