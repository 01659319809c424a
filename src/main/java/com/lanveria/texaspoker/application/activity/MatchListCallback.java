package com.lanveria.texaspoker.application.activity;

/**
 * The match list has been loaded: the BSOP tips depend on the current match, and the room
 * listeners are told.
 */
class MatchListCallback extends HallCallback {
	MatchListCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		if (activity.isFinishing())
			return;
		activity.refreshAvatars();
		activity.notifyRoomListener();
	}
}
