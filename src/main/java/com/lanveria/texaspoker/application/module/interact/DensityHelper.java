package com.lanveria.texaspoker.application.module.interact;

import com.lanveria.texaspoker.base.async.BackgroundTask;

/** Asks the server whether a gift can be sent to uid today; the answer goes to the handler. */
class DensityHelper extends BackgroundTask {
	private final InteractActivity activity;
	private final int uid;

	DensityHelper(InteractActivity activity, int uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void onThreadRun() {
		activity.interactModel.requestGiftState(uid);
	}

	@Override
	public void onAfterUIRun() {
	}

	@Override
	public void onUIBackPressed() {
	}
}
