package com.lanveria.texaspoker.application.module.DailyTasks;

import android.content.Intent;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;

/**
 * The open button of the special slot mission, shown while today's missions are not all done:
 * goes to play (a quick room) to finish them.
 */
class ViewClickListener implements View.OnClickListener {
	final DailyTasksAdapter adapter;

	ViewClickListener(DailyTasksAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		LanveriaApp.WAY_OF_INTO_ROOM = 1;
		Intent intent = new Intent(adapter.activity, RoomActivity.class);
		intent.putExtra("findroom", 1);
		adapter.activity.startActivity(intent);
		adapter.activity.finish();
	}
}
