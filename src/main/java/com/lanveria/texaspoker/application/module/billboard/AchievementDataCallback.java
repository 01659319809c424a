/*
 * Handles the result of loading achievement data for AchievementActivity. On success the
 * activity's achievementIds are split into three lists by their number and the handler gets
 * MSG_DATA_READY; each failure sends message 0 instead, which only hides the loading view, and all
 * failures but an abort also toast a network error.
 */
package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/**
 * Achievement texts arrived: the achievement ids are sorted into the hand (up to 19), chip
 * (20 to 69) and overall (70 and up) groups, and the list is built on the main thread.
 */
class AchievementDataCallback implements LoadCallback {
	final AchievementActivity activity;

	AchievementDataCallback(AchievementActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public void onSucceed() {
		// Returns with no message when the lists are not set up, so the loading view stays.
		if (activity.achievementIds == null || activity.handItems == null) {
			return;
		}
		activity.handItems.clear();
		activity.chipItems.clear();
		activity.overallItems.clear();
		for (Object o : activity.achievementIds) {
			String id = String.valueOf(o);
			int n;
			// Ids are compared as numbers but stored as their original text: " 25" goes to
			// chipItems as " 25", while "abc" fails to parse and is dropped.
			try {
				n = Integer.parseInt(id.trim());
			} catch (NumberFormatException e) {
				continue;
			}
			if (n < 20) {
				activity.handItems.add(id);
			} else if (n < 70) {
				activity.chipItems.add(id);
			} else {
				activity.overallItems.add(id);
			}
		}
		// The lists are filled on this callback's thread; the handler then builds the adapter from
		// them.
		activity.mHandler.sendEmptyMessage(ActivityHandler.MSG_DATA_READY);
	}

	public void onFailed() {
		activity.mHandler.sendEmptyMessage(0);
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onAbort(String reason) {
		activity.mHandler.sendEmptyMessage(0);
	}

	public void onJsonError(String reason) {
		onFailed();
	}

	public void onNetWorkError(String reason) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
