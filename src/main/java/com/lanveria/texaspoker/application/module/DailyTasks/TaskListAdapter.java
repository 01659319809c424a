/*
 * Shows the new-player task list as rows of title, description, reward, icon and one button per
 * task. Each task is a map read through text(), which turns missing values into "". An open task's
 * button gets a TaskClickListener for the task's goto target, and a done task gets a disabled
 * "complete" button.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of NewPlayerTasksActivity: icon, title, description, reward and a button that goes
 * where the task is done (the task's "goto": 1 tutorial, 2 hall, 3 room) or shows it complete.
 */
class TaskListAdapter extends BaseAdapter {
	final NewPlayerTasksActivity activity;
	final List tasks;

	TaskListAdapter(NewPlayerTasksActivity activity, List tasks) {
		this.activity = activity;
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Rows are recycled: a fresh row finds its views once and keeps them in the holder stored
		// as its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.dailytasks_item, parent, false);
			holder = new ItemViewHolder(this);
			holder.taskImage = (ImageView) convertView.findViewById(R.id.task_image);
			holder.describeText = (TextView) convertView.findViewById(R.id.describe);
			holder.progressInText = (TextView) convertView.findViewById(R.id.progressin);
			holder.rewardText = (TextView) convertView.findViewById(R.id.ward);
			holder.rewardButton = (Button) convertView.findViewById(R.id.get_ward);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		Map task = (Map) tasks.get(position);
		holder.describeText.setText(text(task, "title"));
		holder.progressInText.setText(text(task, "desc"));
		holder.rewardText.setText(text(task, "reward"));
		ImageLoader.load(text(task, "icon"), holder.taskImage, 0);
		// Status "2" marks the task as done.
		boolean done = "2".equals(text(task, "status"));
		int target = 3;
		try {
			// A missing goto gives "", which throws and falls back to 3 (room). "2" goes to the
			// hall, and an unknown number such as 7 also ends in TaskClickListener's room branch.
			target = Integer.parseInt(text(task, "goto"));
		} catch (NumberFormatException e) {
			target = 3;
		}
		holder.rewardButton.setEnabled(!done);
		holder.rewardButton.setText((CharSequence) (done ? activity.getString(R.string.complete) : activity.getString(R.string.go_study_now)));
		// Done rows get a null listener so a recycled row drops the listener of the task it showed
		// before.
		holder.rewardButton.setOnClickListener(done ? null : new TaskClickListener(activity, target));
		return convertView;
	}

	private static String text(Map task, String key) {
		Object value = task.get(key);
		// Non-string values such as numbers are shown through String.valueOf.
		return value == null ? "" : String.valueOf(value);
	}
}
