/*
 * Reacts to the end of a task load: on success the activity builds its task rows, and on failure a
 * short toast with a fixed string resource is shown instead.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.content.Context;
import android.widget.Toast;

import com.lanveria.texaspoker.core.R;

/** Builds the task rows once the tasks are loaded. */
class TaskListCallback implements IngotPresenter.LoadCallback {
	private final IngotCenterActivity activity;
	private final Context context;

	TaskListCallback(IngotCenterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onLoaded(boolean success) {
		if (success) {
			activity.fillTaskList();
		} else {
			Toast.makeText(context, R.string.get_prize_result_12, Toast.LENGTH_SHORT).show();
		}
	}
}
