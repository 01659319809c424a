package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.base.php.PhpApi;

import org.json.JSONObject;

/** The user data check before reloading passed: the private rooms are loaded again. */
class RequestSuccessListener implements PhpApi.SuccessListener {
	final PrivateRoomActivity activity;

	RequestSuccessListener(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(JSONObject ret) {
		if (activity.roomLoader == null) {
			activity.roomLoader = new RoomListLoader(activity);
		}
		activity.roomLoader.load(new RoomListLoadedCallback(activity));
	}
}
