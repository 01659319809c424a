package com.lanveria.texaspoker.application.module.halllist;

import android.view.View;
import android.widget.AdapterView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

import java.util.Map;

/** A private room cell: joins that room by its id. */
class DownloadState implements AdapterView.OnItemClickListener {
	final PrivateRoomActivity activity;

	DownloadState(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.displayedRooms == null || position < 0 || position >= activity.displayedRooms.size()) {
			return;
		}
		Map<String, String> room = activity.displayedRooms.get(position);
		try {
			activity.joinRoomAt(Integer.parseInt(room.get("roomId")));
		} catch (NumberFormatException e) {
			LanveriaApp.getApplication().showToast(activity.getString(R.string.alert_null_room));
		}
	}
}
