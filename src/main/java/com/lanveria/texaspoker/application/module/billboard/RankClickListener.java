package com.lanveria.texaspoker.application.module.billboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.PlayerData;

/** The online mark of a ranked player: follows the player to the table tid (if any). */
class RankClickListener implements View.OnClickListener {
	final BillboardAdapter adapter;
	final int tid;

	RankClickListener(BillboardAdapter adapter, RankEntry entry, int tid) {
		this.adapter = adapter;
		this.tid = tid;
	}

	public void onClick(View v) {
		if (tid <= 0 || !(adapter.mContext instanceof Activity)) {
			return;
		}
		followToTable((Activity) adapter.mContext, tid);
	}

	/** Enters the room of table tid the way an accepted invitation does. */
	static void followToTable(Activity activity, int tid) {
		PlayerData.getInstance().setTid(tid);
		LanveriaApp.WAY_OF_INTO_ROOM = 1;
		Intent intent = new Intent(activity, RoomActivity.class);
		intent.putExtra("findroom", 1);
		activity.startActivity(intent);
		activity.finish();
	}
}
