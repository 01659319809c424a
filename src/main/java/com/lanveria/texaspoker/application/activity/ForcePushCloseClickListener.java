package com.lanveria.texaspoker.application.activity;

import android.view.View;

/**
 * Close button of the pushed message: the message goes away.
 */
class ForcePushCloseClickListener implements View.OnClickListener {
	final ForcePushActivity activity;

	ForcePushCloseClickListener(ForcePushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ForcePushActivity.forcePushShowing = false;
		activity.finish();
	}
}
