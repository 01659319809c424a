/*
 * On a successful SNG load, refills the activity's match list from the data layer, redraws the
 * grid, shows or hides the notice bar and schedules a start timer for each match. Every failure
 * kind ends in the same network-error tip, and an abort does nothing.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;

/** Result of loading the SNG list: fills the grid, the notice and the start timers. */
class MatchRefresher implements LoadCallback {
	final NewMatchActivity activity;

	MatchRefresher(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onSucceed() {
		// A finishing activity is left untouched.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.matchList == null) {
			activity.matchList = new ArrayList<MatchInfo>();
		}
		// Cleared and refilled rather than replaced, so anything already holding this list object
		// sees the new entries.
		activity.matchList.clear();
		activity.matchList.addAll(activity.matchData.getSngList());
		activity.refreshMatchList();
		String notice = activity.matchData.getNotice();
		// 8 and 0 are View.GONE and View.VISIBLE, so a null or empty notice hides the bar.
		activity.noticeLayout.setVisibility(notice == null || "".equals(notice) ? 8 : 0);
		for (int i = 0; i < activity.matchList.size(); i++) {
			activity.scheduleStart(activity.matchList.get(i));
		}
	}

	public void onFailed() {
		activity.showErrorTip(activity.getString(R.string.net_error));
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
		onFailed();
	}

	public void onNetWorkError(String key) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
