package com.lanveria.texaspoker.application.activity;

/**
 * The hall entries or popups list has been loaded; the hall and its listeners are told.
 */
class HallEntriesCallback extends HallCallback {
	HallEntriesCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		if (activity.isFinishing())
			return;
		activity.onEntriesReady();
		activity.notifyHallListener();
	}
}
