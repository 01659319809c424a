package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * Shows on the main thread the outcome of a hall loading: the new data, or a network error.
 */
class ResultRunnable implements Runnable {
	final HallActivity activity;
	final Boolean result;

	ResultRunnable(HallActivity activity, Boolean result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		if (activity.isFinishing())
			return;
		if (result != null && result.booleanValue()) {
			activity.updateMoney();
			activity.notifyHallListener();
		} else {
			LanveriaApp.getApplication().showToast(activity.getString(R.string.network_err));
		}
	}
}
