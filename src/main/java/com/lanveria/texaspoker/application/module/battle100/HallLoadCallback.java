package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.data.AppUserData;
import com.lanveria.texaspoker.base.common.LoadCallback;

/** The hall data was reloaded: the player's coins on the table are brought up to date. */
class HallLoadCallback implements LoadCallback {
	final Battle100Activity activity;

	HallLoadCallback(Battle100Activity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		if (!activity.isFinishing()) {
			activity.setSelfCoin(AppUserData.getInstance().getMmoney());
		}
	}

	public void onFailed() {
	}

	public void onAbort(String reason) {
	}

	public void onJsonError(String reason) {
	}

	public void onNetWorkError(String reason) {
	}

	public void onUserDefineError(int errorCode, String reason) {
	}
}
