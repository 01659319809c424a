package com.lanveria.texaspoker.application.module.set;

import android.app.Activity;
import android.view.View;

/** The about button closes the about screen. */
class ActivityHandler implements View.OnClickListener {
	private final Activity activity;

	ActivityHandler(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
