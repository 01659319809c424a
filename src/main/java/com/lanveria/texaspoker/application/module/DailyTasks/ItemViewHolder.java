/*
 * Plain view holder: the constructor ignores its argument, and the adapter fills the fields after
 * inflating a row. TaskListAdapter sets only five of them.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one row of DailyTasksAdapter (and TaskListAdapter). */
class ItemViewHolder {
	ImageView taskImage;
	TextView describeText;
	TextView progressInText;
	TextView rewardText;
	Button rewardButton;
	View rewardTypeLayout;
	Button openButton;
	TextView progressText;

	ItemViewHolder(Object adapter) {
	}
}
