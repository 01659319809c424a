package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.config.AppConfig;

/**
 * A pushed payment has been paid: the player's coins are reloaded, and the offer is not pushed
 * again.
 */
class PushPayCallback extends HallCallback {
	PushPayCallback(HallActivity activity) {
		super(activity);
	}

	@Override
	public void onSucceed() {
		AppConfig.getInstance().setPushPayState(0);
		if (!activity.isFinishing() && activity.hallManager != null)
			activity.hallManager.requestUserInfo(new UserInfoCallback(activity));
	}
}
