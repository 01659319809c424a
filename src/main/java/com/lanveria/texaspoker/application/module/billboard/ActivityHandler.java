/*
 * Runs on the main looper and answers AchievementDataCallback: MSG_DATA_READY builds the adapter
 * and shows the list, and any message, 0 on failure included, hides the loading helper, unless the
 * screen is closing or has no list.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Main-thread side of AchievementActivity: builds the list once the data is in. */
class ActivityHandler extends Handler {
	static final int MSG_DATA_READY = 1;
	final AchievementActivity activity;

	ActivityHandler(AchievementActivity activity) {
		// Bound to the main looper, so handleMessage always runs on the UI thread, whichever
		// thread sends.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() || activity.listView == null) {
			return;
		}
		if (msg.what == MSG_DATA_READY) {
			activity.setupAdapter();
			activity.listView.setVisibility(View.VISIBLE);
		}
		if (activity.loadingHelper != null) {
			activity.loadingHelper.hide();
		}
	}
}
