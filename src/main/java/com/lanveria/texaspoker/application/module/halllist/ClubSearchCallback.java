package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.club.ClubManager;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** A club room was found by its id: enter it; otherwise say none was found. */
class ClubSearchCallback implements LoadCallback {
	final PrivateRoomActivity activity;

	ClubSearchCallback(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		// the room enters the table that was found
		PlayerData.getInstance().selectTable(ClubManager.getInstance().getRooms().optJSONObject(0).optInt("tid"));
		activity.openRoomDirect();
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.alert_null_room));
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
