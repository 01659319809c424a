/*
 * Answers a friend-request popup. The first button sends Members.addFriend with the sender's id
 * and agree set to 1, as a background request with a 5000 ms timeout. Any other button, or a null
 * sender id, sends nothing.
 */
package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

import java.util.TreeMap;

/**
 * A friend request in the hall: "add" (button 0) accepts it ("Members.addFriend"), "ignore"
 * does nothing.
 */
class FriendRequestListener implements OnPopupClickListener {
	public static final String METHOD = "Members.addFriend";
	final HallActivity activity;
	final String fromId;

	FriendRequestListener(HallActivity activity, String fromId) {
		this.activity = activity;
		this.fromId = fromId;
	}

	@Override
	public void onClick(int popupId, int button) {
		if (button != 0 || fromId == null)
			return;
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("fid", fromId);
		params.put("agree", 1);
		new PhpTask(METHOD, params, 5000, null) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				// Any non-null reply counts as success.
				return ret != null;
			}
		}.start();
	}
}
