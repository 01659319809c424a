package com.lanveria.texaspoker.application.module.halllist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Map;

/** A room row: a locked room asks for its password, any other is entered. */
class HallItemClickListener implements AdapterView.OnItemClickListener {
	final HallListActivity activity;

	HallItemClickListener(HallListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's pull header (HallListView) comes before the rooms
		if (parent instanceof ListView) {
			position -= ((ListView) parent).getHeaderViewsCount();
		}
		if (activity.roomAdapterData == null || position < 0 || position >= activity.roomAdapterData.size()) {
			return;
		}
		Map<String, Object> room = activity.roomAdapterData.get(position);
		int tid = ((Number) room.get("text1")).intValue();
		if (Boolean.TRUE.equals(room.get("hasPsw"))) {
			activity.showPasswordPopup(String.valueOf(tid));
		} else {
			activity.onRoomSelected(tid);
		}
	}
}
