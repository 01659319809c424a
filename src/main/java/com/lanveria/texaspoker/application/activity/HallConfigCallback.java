package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * The hall configuration has arrived: the hall data (push pay, dealer, matches, BSOP icons) is
 * set up, the bankruptcy state shown, and a new player who has not seen it yet is offered the
 * tutorial.
 */
class HallConfigCallback extends HallCallback {
	HallConfigCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		if (activity.isFinishing())
			return;
		activity.initHallData();
		// the configuration's bankruptcy values: the hall shows the player's state by them
		activity.updateMoney();
		// the new-player gift has already cleared isNewUser by now; the hall marked the new player
		if (PlayerData.getInstance().newUserHookFired && !ImageLoader.getBoolean("tutorial_firstteach_out", false))
			activity.showTutorialPopup();
	}

	@Override
	void onError(String reason) {
		// without the server's configuration the hall still sets up what it can
		if (!activity.isFinishing())
			activity.initHallData();
	}
}
