/*
 * Popup listener for the daily-tasks row. Only button 0 acts: it closes every open bankruptcy
 * dialog, then starts DailyTasksActivity from the adapter's activity. Other buttons do nothing.
 */
package com.lanveria.texaspoker.application.module.roombankrupt;

import android.content.Intent;

import com.lanveria.texaspoker.application.module.DailyTasks.DailyTasksActivity;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** "Earn coins with the daily tasks": the confirm button opens them. */
class DailyTaskClickListener implements OnPopupClickListener {
	final BankruptRewardAdapter adapter;

	DailyTaskClickListener(BankruptRewardAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(int popupId, int button) {
		if (button == 0) {
			BankruptDialogHelper.dismissAll();
			adapter.mActivity.startActivity(new Intent(adapter.mActivity, DailyTasksActivity.class));
		}
	}
}
