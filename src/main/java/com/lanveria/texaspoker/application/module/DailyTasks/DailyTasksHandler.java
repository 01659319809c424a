package com.lanveria.texaspoker.application.module.DailyTasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Drives DailyTasksActivity on the main thread: MSG_LOAD (sent once when the screen is created,
 * and again after a claim that changes the list) loads the missions; the list is then shown with
 * the login and continuous-login rows first.
 */
class DailyTasksHandler extends Handler {
	static final int MSG_LOAD = 1;
	static final int MSG_SHOW = 2;
	final DailyTasksActivity activity;

	DailyTasksHandler(DailyTasksActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
		// handled after onCreate has found the views
		sendEmptyMessage(MSG_LOAD);
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == MSG_LOAD) {
			if (activity.taskListView == null) {
				// onCreate has not found the views yet
				sendEmptyMessageDelayed(MSG_LOAD, 50L);
				return;
			}
			load();
		} else if (msg.what == MSG_SHOW) {
			show();
		}
	}

	private void load() {
		activity.ensureDataModel();
		final DailyTasksModel model = activity.dataModel;
		AsyncDialogRunner.run(activity, activity.getString(R.string.loading), true, new BackgroundTask() {
			boolean ok;

			public void onThreadRun() {
				ok = model.load();
			}

			public void onAfterUIRun() {
				if (!ok) {
					LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
				}
				sendEmptyMessage(MSG_SHOW);
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void show() {
		if (activity.taskListView == null) {
			return;
		}
		DailyTasksActivity.dailyProgress = activity.dataModel.getProgress();
		DailyTasksActivity.dailyGoal = activity.dataModel.getGoal();
		ArrayList items = new ArrayList();
		items.add(activity.buildDailyLoginTask());
		items.add(activity.buildDailyContinueTask());
		for (Map<String, Object> task : activity.dataModel.getTasks()) {
			items.add(task);
		}
		activity.taskAdapter = new DailyTasksAdapter(activity, items, activity.dataModel);
		activity.taskListView.setAdapter(activity.taskAdapter);
	}
}
