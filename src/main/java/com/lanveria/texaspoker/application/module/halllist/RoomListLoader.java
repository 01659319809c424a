/*
 * Fetches private rooms for PrivateRoomActivity. A PhpRequest runs as a background task through
 * AsyncDialogRunner, and each reply entry becomes a map of strings. On the UI thread the result
 * replaces roomList and is reported to the given LoadCallback. load sends an empty parameter map
 * with the dialog, and query takes the caller's parameters and mode. roomList is replaced only
 * after a successful read, so getRoomList keeps the last good list after a failure.
 */
package com.lanveria.texaspoker.application.module.halllist;

import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Private rooms of PrivateRoomActivity ("Tables.getGameZoneTables"). Each room is a map of
 * strings: roomId, roomName, blind, players, seats, hasPsw ("1" when locked).
 */
class RoomListLoader {
	final PrivateRoomActivity activity;
	/**
	 * The list is replaced whole, not edited; SoundManager keeps the returned reference as
	 * displayedRooms.
	 */
	private List<Map<String, String>> roomList = new ArrayList<Map<String, String>>();

	RoomListLoader(PrivateRoomActivity activity) {
		this.activity = activity;
	}

	List<Map<String, String>> getRoomList() {
		return roomList;
	}

	void load(LoadCallback callback) {
		query(new TreeMap<String, Object>(), 1, callback);
	}

	/** Sends the query; mode 1 shows the loading dialog. */
	void query(final TreeMap<String, Object> params, int mode, final LoadCallback callback) {
		final String method = "Tables.getGameZoneTables";
		AsyncDialogRunner.run(mode == 1 ? activity : null, activity.getString(R.string.loading), true, new BackgroundTask() {
			// outcome stays 1 until the thread sets it: 0 for success, -1 for a network failure,
			// -2 for an unreadable reply. It and list are written on the worker thread and read in
			// onAfterUIRun.
			int outcome = 1;
			List<Map<String, String>> list;

			public void onThreadRun() {
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				// The request waits up to 15000 ms, longer than the 10000 ms that HallRoomLoader
				// uses.
				request.execute(response, method, params, 15000);
				if (response.code != 0) {
					// Response code -2 is kept and later reported through onJsonError; any other
					// nonzero code counts as a network failure.
					outcome = response.code == -2 ? -2 : -1;
					return;
				}
				try {
					JSONObject reply = new JSONObject(String.valueOf(response.body));
					JSONArray array = reply.optJSONArray("ret");
					// The rooms may be the ret array itself or the list array inside a ret object.
					// A reply with neither still succeeds, with an empty list.
					if (array == null && reply.optJSONObject("ret") != null) {
						array = reply.optJSONObject("ret").optJSONArray("list");
					}
					list = new ArrayList<Map<String, String>>();
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							// getJSONObject throws on an entry that is not an object, which fails
							// the whole reply as -2 instead of skipping the entry.
							JSONObject o = array.getJSONObject(i);
							Map<String, String> room = new HashMap<String, String>();
							room.put("roomId", o.optString("tid", ""));
							room.put("roomName", o.optString("name", ""));
							// For example, sb 5 and bb 10 give "5/10". A missing sb, bb, pc, seat
							// or psw defaults to "0", and a missing tid or name defaults to "".
							room.put("blind", o.optString("sb", "0") + "/" + o.optString("bb", "0"));
							room.put("players", o.optString("pc", "0"));
							room.put("seats", o.optString("seat", "0"));
							room.put("hasPsw", o.optString("psw", "0"));
							list.add(room);
						}
					}
					outcome = 0;
				} catch (Exception e) {
					outcome = -2;
				}
			}

			// Only outcome 0 replaces roomList. -1 goes to onNetWorkError, and any other value
			// goes to onJsonError.
			public void onAfterUIRun() {
				if (outcome == 0) {
					roomList = list;
					callback.onSucceed();
				} else if (outcome == -1) {
					callback.onNetWorkError(method);
				} else {
					callback.onJsonError(method);
				}
			}

			// A back press is reported as onAbort with the method name; RoomListLoadedCallback
			// then enables reloading again.
			public void onUIBackPressed() {
				callback.onAbort(method);
			}
		});
	}
}
