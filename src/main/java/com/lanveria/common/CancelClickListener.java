package com.lanveria.common;

import android.view.View;

/** Cancel on the download prompt: closes it. */
class CancelClickListener implements View.OnClickListener {

	private final UpdateActivity activity;

	CancelClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
