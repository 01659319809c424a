/*
 * Sends one page request and counts, in the reply, the friends whose "tid" is above 0. The reply
 * is parsed into the anonymous task's own fields in onReply; onDone then copies the list and count
 * into this object and, if the count is positive, sets the red dot. Nothing here clears the dot,
 * so a later page with no playing friends leaves an earlier dot on.
 */
package com.lanveria.texaspoker.application.module.tracefriend;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.module.hall.HallEntryManager;
import com.lanveria.texaspoker.application.module.hall.HallEntryWidget;
import com.lanveria.texaspoker.application.widget.HallWidget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Loads the player's friends ("Members.getFriendList", one page) to see which of them sit at a
 * table the player can follow; when one does, the hall's friends entry shows its red dot.
 */
public class TraceFriendTask {
	public static final String METHOD = "Members.getFriendList";
	final HallActivity activity;
	private JSONArray friends = new JSONArray();
	private int playingCount = 0;

	public TraceFriendTask(HallActivity activity) {
		this.activity = activity;
	}

	public void request(int page) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("pg", page);
		new PhpTask(METHOD, params, 15000, null) {
			JSONArray list;
			int playing;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				// The reply may be a bare array or an object holding it under "list"; anything
				// else leaves list null and the reply is refused.
				if (ret instanceof JSONArray)
					list = (JSONArray) ret;
				else if (ret instanceof JSONObject)
					list = ((JSONObject) ret).optJSONArray("list");
				if (list == null)
					return false;
				for (int i = 0; i < list.length(); i++) {
					JSONObject friend = list.optJSONObject(i);
					// A missing or zero "tid" counts as not playing, so tids 0, 12 and none give
					// playing = 1.
					if (friend != null && friend.optInt("tid", 0) > 0)
						playing++;
				}
				return true;
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome != 0)
					return;
				friends = list;
				playingCount = playing;
				if (playing > 0 && !activity.isFinishing()) {
					HallWidget widget = activity.getWidget(HallEntryManager.ENTRY_INTERACT);
					if (widget instanceof HallEntryWidget)
						((HallEntryWidget) widget).setRedDot(true);
				}
			}
		}.start();
	}
}
