/*
 * Click handler that finishes the target activity passed to it, closing that screen so the one
 * below it on the back stack comes back.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.app.Activity;
import android.view.View;

/** Closes the achievement screen. */
class CloseClickListener implements View.OnClickListener {
	final Activity target;

	CloseClickListener(AchievementActivity activity, Activity target) {
		this.target = target;
	}

	public void onClick(View v) {
		target.finish();
	}
}
