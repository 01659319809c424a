package com.lanveria.texaspoker.application.activity;

/**
 * The props in use have been reloaded; the hall's listeners are told.
 */
class UserPropsCallback extends HallCallback {
	UserPropsCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		if (!activity.isFinishing())
			activity.notifyHallListener();
	}
}
