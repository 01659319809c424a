package com.lanveria.texaspoker.application.module.DailyTasks;

import android.app.Activity;
import android.view.View;

/** The close button of the task screens. */
class CloseClickListener implements View.OnClickListener {
	final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
