package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Reads the last login method off the main thread, then logs in again with it.
 */
class LoginAsyncCallback extends BackgroundTask {
	final LoginActivity activity;
	int lastMethod = -1;

	LoginAsyncCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public void onThreadRun() {
		lastMethod = ImageLoader.getInt(LoginActivity.LAST_LOGIN_METHOD_KEY, -1);
	}

	public void onAfterUIRun() {
		if (!activity.isFinishing() && lastMethod >= 0)
			activity.autoLogin();
	}

	public void onUIBackPressed() {
	}
}
