/*
 * Reads the table id from the search field at construction and runs the search off the main
 * thread. The activity's list is refilled on the main thread only when something was found. The
 * optional loadCallback hears success or failure, or an abort carrying the searched id on back
 * press.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;

import java.util.ArrayList;

/** Searches SNG matches by the table id typed in the search field and shows what was found. */
class SearchCallback extends BackgroundTask {
	final NewMatchActivity activity;
	final LoadCallback loadCallback;
	final String tid;
	boolean found;

	SearchCallback(NewMatchActivity activity, LoadCallback loadCallback) {
		this.activity = activity;
		this.loadCallback = loadCallback;
		// Captured when the task is built, on the calling thread, so the background step needs no
		// access to the view.
		this.tid = activity.searchEdit.getText().toString().trim();
	}

	public void onThreadRun() {
		found = activity.matchData.searchSng(tid);
	}

	public void onAfterUIRun() {
		if (found) {
			if (activity.matchList == null) {
				activity.matchList = new ArrayList<MatchInfo>();
			}
			activity.matchList.clear();
			activity.matchList.addAll(activity.matchData.getSngList());
			activity.refreshMatchList();
			if (loadCallback != null) {
				loadCallback.onSucceed();
			}
		} else if (loadCallback != null) {
			loadCallback.onFailed();
		}
	}

	public void onUIBackPressed() {
		if (loadCallback != null) {
			loadCallback.onAbort(tid);
		}
	}
}
