package com.lanveria.texaspoker.application.activity;

import android.view.View;

/**
 * "OK" on the pushed message opens the game at its login screen; forcePushShowing makes the login
 * and hall count this entry.
 */
class ForcePushOkClickListener implements View.OnClickListener {
	final ForcePushActivity activity;

	ForcePushOkClickListener(ForcePushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ForcePushActivity.forcePushShowing = true;
		Route.startLoginActivity(activity);
		activity.finish();
	}
}
