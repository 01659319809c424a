package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;

import com.lanveria.texaspoker.application.activity.Route;

/** Type 2 tasks are done in the market; the others are done by playing, back in the hall. */
class TaskDoClickListener implements View.OnClickListener {
	private final IngotCenterActivity activity;
	private final TaskInfo task;

	TaskDoClickListener(IngotCenterActivity activity, TaskInfo task) {
		this.activity = activity;
		this.task = task;
	}

	public void onClick(View v) {
		if (task.getType() == 2) {
			Route.openShop(activity);
		} else {
			activity.finish();
		}
	}
}
