package com.lanveria.texaspoker.application.activity;

/**
 * The push information list has been loaded; the hall's listeners are told.
 */
class PushInfoCallback extends HallCallback {
	PushInfoCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		if (!activity.isFinishing())
			activity.notifyHallListener();
	}
}
