package com.lanveria.texaspoker.application.activity;

import android.view.View;

/**
 * Close button of the BSOP page: detaches the JS bridge and leaves the page.
 */
class BSOPCloseClickListener implements View.OnClickListener {
	final BSOPActivity activity;

	BSOPCloseClickListener(BSOPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.jsBridge != null)
			activity.jsBridge.setWebview(null);
		activity.back();
	}
}
