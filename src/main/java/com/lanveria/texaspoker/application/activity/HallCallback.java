package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.common.LoadCallback;

/**
 * Base of the hall's request callbacks: onSucceed does the work; every failure ends in
 * onError, which does nothing unless overridden (the hall keeps what it shows).
 */
abstract class HallCallback implements LoadCallback {
	final HallActivity activity;

	HallCallback(HallActivity activity) {
		this.activity = activity;
	}

	public abstract void onSucceed();

	void onError(String reason) {
	}

	public void onFailed() {
		onError("failed");
	}

	public void onAbort(String reason) {
	}

	public void onJsonError(String reason) {
		onError(reason);
	}

	public void onNetWorkError(String reason) {
		onError(reason);
	}

	public void onUserDefineError(int errorCode, String reason) {
		onError(reason);
	}
}
