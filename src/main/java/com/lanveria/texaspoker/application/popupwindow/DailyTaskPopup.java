/*
 * Builds the daily task popup from string resources with no listener, so a button press only
 * closes it through GamePopup; the first button also opens the daily tasks screen.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.module.DailyTasks.DailyTasksActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The hall's daily task entry. "Go" (index 0) opens DailyTasksActivity, "Later" (index 1) closes.
 */
public class DailyTaskPopup extends GamePopup
{
	public DailyTaskPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.popup_daily_tasks));
		setMessage(activity.getString(R.string.daily_tasks_msg));
		setButtons(activity.getString(R.string.go), activity.getString(R.string.later));
	}

	@Override
	protected void onButtonClick(int index)
	{
		// The base call closes the popup first and skips the null listener, so the new screen
		// opens after the popup is gone.
		super.onButtonClick(index);
		if (index == 0)
			startScreen(DailyTasksActivity.class);
	}
}
