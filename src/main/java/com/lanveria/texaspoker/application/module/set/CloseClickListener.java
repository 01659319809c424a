package com.lanveria.texaspoker.application.module.set;

import android.view.View;

/** Closes the settings screen after the server-side settings are sent. */
class CloseClickListener implements View.OnClickListener {
	private final SetActivity activity;

	CloseClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.submitSettings(true);
	}
}
