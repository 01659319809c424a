/*
 * Opens AboutActivity when the row is tapped; unlike the language row, this listener leaves
 * SetActivity running beneath it.
 */
package com.lanveria.texaspoker.application.module.set;

import android.content.Intent;
import android.view.View;

/** The FANTI-only row: opens the about screen. */
class DownLay9ClickListener implements View.OnClickListener {
	private final SetActivity activity;

	DownLay9ClickListener(SetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
