/*
 * Sends a room-id search as a PhpTask with a 10000 timeout. The reply is turned into a JSON array
 * of rooms, and the result is stored in ClubManager under the searched id.
 */
package com.lanveria.texaspoker.application.module.club;

import android.app.Activity;

import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.base.common.LoadCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Searches club rooms by room id ("Tables.getTablesInfo"); the rooms found are kept in
 * ClubManager.
 */
public class ClubHelper {
	public static final String SEARCH_METHOD = "Tables.getTablesInfo";
	final Activity activity;

	public ClubHelper(Activity activity) {
		this.activity = activity;
	}

	public void search(final String roomId, LoadCallback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("tid", roomId);
		new PhpTask(SEARCH_METHOD, params, 10000, callback) {
			JSONArray rooms;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				// The reply may be a bare array, an object holding a "list" array, or a single
				// room object with a tid. A single room object is wrapped into a one-element
				// array.
				if (ret instanceof JSONArray) {
					rooms = (JSONArray) ret;
				} else if (ret instanceof JSONObject) {
					rooms = ((JSONObject) ret).optJSONArray("list");
					if (rooms == null && ((JSONObject) ret).has("tid"))
						rooms = new JSONArray().put(ret);
				}
				// A missing or empty room list makes onReply return false.
				return rooms != null && rooms.length() > 0;
			}

			@Override
			protected void onDone(int outcome) {
				// When the outcome is not 0, null is passed, and ClubManager stores an empty
				// array, so rooms from an earlier search are not kept.
				ClubManager.getInstance().setRooms(roomId, outcome == 0 ? rooms : null);
			}
		}.start(activity, "");
	}
}
