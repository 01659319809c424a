package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;

/** The record tab button. */
class IngotRecordTabClickListener implements View.OnClickListener {
	private final IngotCenterActivity activity;

	IngotRecordTabClickListener(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showRecordTab();
	}
}
