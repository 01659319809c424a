package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** The private room zone answered: the room screen opens to create the table. */
class CreateRoomCallback implements LoadCallback {
	final PrivateRoomActivity activity;

	CreateRoomCallback(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		activity.createPrivateRoomButton.setEnabled(true);
		// no table asked for: the room server makes a new one
		PlayerData.getInstance().selectTable(0);
		activity.openRoomWithWay();
	}

	public void onFailed() {
		activity.createPrivateRoomButton.setEnabled(true);
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onAbort(String key) {
		activity.createPrivateRoomButton.setEnabled(true);
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
