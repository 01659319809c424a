/*
 * Shows and hides one cancellable progress dialog for AchievementActivity. The dialog is created
 * on the first show and reused after that.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.app.ProgressDialog;

import com.lanveria.texaspoker.core.R;

/** The waiting dialog of AchievementActivity while its data loads. */
class LoadingHelper {
	final AchievementActivity activity;
	private ProgressDialog dialog;

	LoadingHelper(AchievementActivity activity) {
		this.activity = activity;
	}

	void show() {
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.chengjiu_loading));
			dialog.setCancelable(true);
		}
		// For a finishing activity the dialog is still created, but it is not shown.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	void hide() {
		// Does nothing when no dialog exists yet or it is not on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
