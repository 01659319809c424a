package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.PlayerData;

/**
 * The player's info has been reloaded: the hall shows the coins, name and bankruptcy state.
 */
class UserInfoCallback extends HallCallback {
	UserInfoCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		if (activity.isFinishing() || activity.playerData == null)
			return;
		activity.updateMoney();
		activity.functionNickname.setText(PlayerData.getInstance().getMnick());
		activity.notifyHallListener();
	}
}
