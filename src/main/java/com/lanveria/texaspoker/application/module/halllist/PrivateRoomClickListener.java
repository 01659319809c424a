/*
 * One click handler shared by the buttons of PrivateRoomActivity. It switches on the clicked
 * view's id and forwards to the activity for tabs, club search, creating or opening tables, help,
 * reload, recharge, back and the id search field. An id that is not listed does nothing.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.core.R;

/** Every button of PrivateRoomActivity. */
class PrivateRoomClickListener implements View.OnClickListener {
	final PrivateRoomActivity activity;

	PrivateRoomClickListener(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.club_tab) {
			activity.showClubTab();
		} else if (id == R.id.privateroom_tab) {
			activity.showPrivateRoomTab();
		} else if (id == R.id.club_layout_confirm) {
			// The trimmed club search text must be non-empty; an empty box only gets a toast and
			// sends no search.
			String roomId = activity.clubLayoutEdit.getText().toString().trim();
			if (roomId.length() == 0) {
				LanveriaApp.getApplication().showToast(activity.getString(R.string.search_empty));
			} else {
				activity.searchClubRooms(roomId);
			}
		} else if (id == R.id.club_layout_create_table || id == R.id.create_privateroom) {
			activity.createPrivateRoom();
		} else if (id == R.id.club_layout_f2f || id == R.id.club_layout_scan) {
			// face-to-face and scanned tables are opened by the room screen itself
			activity.openRoomDirect();
		} else if (id == R.id.club_layout_summary_icon || id == R.id.club_layout_help_icon) {
			LanveriaApp.getApplication().showToast(activity.getString(R.string.club_help));
		} else if (id == R.id.reload_data) {
			// The button stays disabled while the request runs. RequestErrorListener and
			// RoomListLoadedCallback enable it again, so repeated taps cannot stack requests.
			activity.reloadButton.setEnabled(false);
			activity.requestRoomList();
		} else if (id == R.id.privateroom_recharge_btn) {
			Route.openShop(activity);
		} else if (id == R.id.privateroom_back) {
			activity.onBackPressed();
		} else if (id == R.id.hint_layout) {
			activity.idSearchEdit.requestFocus();
		} else if (id == R.id.privateroom_search_clear) {
			// Clearing the text fires RoomIdTextWatcher, which shows the hint again, hides the
			// clear button and applies an empty search key.
			activity.idSearchEdit.setText("");
		}
	}
}
