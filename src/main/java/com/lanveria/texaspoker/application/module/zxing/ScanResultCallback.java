package com.lanveria.texaspoker.application.module.zxing;

import com.lanveria.texaspoker.core.R;

/**
 * After a scan action: a scanned code waits for confirmation (state 3), a confirmed login is
 * bound (1), a cancel or logout unbinds (0). The server's state wins when it sends one.
 */
class ScanResultCallback {
	private final ScanToLoginActivity activity;

	ScanResultCallback(ScanToLoginActivity activity) {
		this.activity = activity;
	}

	void onResult(int status, boolean success, int state, String message) {
		if (message != null && message.length() > 0) {
			activity.showMessage(message);
		} else if (!success) {
			activity.showMessage(activity.getString(R.string.key_net_work_error));
		}
		if (success) {
			if (state >= 0) {
				activity.loginState = state;
			} else if (status == ScanManager.STATUS_SCANNED) {
				activity.loginState = 3;
			} else if (status == ScanManager.STATUS_CONFIRM) {
				activity.loginState = 1;
			} else {
				activity.loginState = 0;
			}
			if (activity.loginState != 3) {
				activity.scannedCode = "";
			}
		}
		activity.init();
	}
}
