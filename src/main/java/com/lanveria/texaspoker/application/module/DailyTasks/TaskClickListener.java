package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/**
 * Goes where a new-player task is done: target 1 the tutorial, 2 the hall, 3 a room. As the
 * callback of the task request it also shows the loaded tasks and rewards.
 */
class TaskClickListener implements View.OnClickListener, LoadCallback {
	final NewPlayerTasksActivity activity;
	final int target;

	TaskClickListener(NewPlayerTasksActivity activity, int target) {
		this.activity = activity;
		this.target = target;
	}

	public void onClick(View v) {
		switch (target) {
		case 1:
			activity.toTutorial();
			break;
		case 2:
			activity.toHall();
			break;
		default:
			activity.toRoom();
			break;
		}
	}

	public void onSucceed() {
		activity.taskAdapter = new TaskListAdapter(activity, activity.taskList);
		activity.listView.setAdapter(activity.taskAdapter);
		activity.showRewardItems();
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onAbort(String reason) {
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
