/*
 * Reports the outcome of ChangeIntegralActivity's load. Success redraws the screen unless it is
 * closing, and network, JSON and server-defined errors all show one short toast.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.common.LoadListener;
import com.lanveria.texaspoker.core.R;

/** Load outcome of ChangeIntegralActivity: shows the points, or says the network failed. */
class PinedListAdapter implements LoadListener {
	final ChangeIntegralActivity activity;

	PinedListAdapter(ChangeIntegralActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		if (!activity.isFinishing()) {
			activity.refreshView();
		}
	}

	public void onFailed() {
		android.widget.Toast.makeText(activity, R.string.net_error, android.widget.Toast.LENGTH_SHORT).show();
	}

	public void onAbort(String reason) {
		// Backing out of the load closes the whole screen rather than leaving it open.
		activity.finish();
	}

	public void onJsonError(String reason) {
		onFailed();
	}

	public void onNetWorkError(String reason) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
