package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;

/** The task tab button. */
class IngotTaskTabClickListener implements View.OnClickListener {
	private final IngotCenterActivity activity;

	IngotTaskTabClickListener(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showTaskTab();
	}
}
