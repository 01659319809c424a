/*
 * Loads the prize list when its tab button is clicked.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;

/** The prize tab button. */
class ActivityHandler implements View.OnClickListener {
	private final IngotCenterActivity activity;

	ActivityHandler(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadPrizes();
	}
}
