package com.lanveria.texaspoker.application.module.userinfo;

import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.PhpApi;

/** The safe-box query answered: the row is shown or hidden by the state it left. */
class SafeBoxCallback implements PhpApi.SuccessListener {
	private final UserInfoActivity activity;

	SafeBoxCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(JSONObject ret) {
		if (!activity.isFinishing()) {
			activity.updateSafeBox();
		}
	}
}
