package com.lanveria.texaspoker.application.module.userinfo;

import com.lanveria.texaspoker.base.http.toolbox.HttpError;
import com.lanveria.texaspoker.base.php.PhpApi;

/** The safe-box query failed: the row stays as the known state says (hidden while unknown). */
class SafeBoxErrorCallback implements PhpApi.ErrorListener {
	private final UserInfoActivity activity;

	SafeBoxErrorCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	public void onError(HttpError error) {
		if (!activity.isFinishing()) {
			activity.updateSafeBox();
		}
	}
}
