package com.lanveria.texaspoker.application.module.zxing;

/** Shows the screen for the login state the server reported (-1 when it could not be asked). */
class ScanStateCallback {
	private final ScanToLoginActivity activity;

	ScanStateCallback(ScanToLoginActivity activity) {
		this.activity = activity;
	}

	void onState(int state) {
		if (state >= 0) {
			activity.loginState = state;
		} else {
			activity.showMessage(activity.getString(com.lanveria.texaspoker.core.R.string.key_net_work_error));
		}
		activity.init();
	}
}
