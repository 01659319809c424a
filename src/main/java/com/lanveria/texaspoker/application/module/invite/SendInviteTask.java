/*
 * Builds the invite request for one member and judges from the reply whether it succeeded; the
 * callback is handed to PhpTask.
 */
package com.lanveria.texaspoker.application.module.invite;

import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.common.LoadCallback;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Sends "Invite.sendInvite": asks a friend (online: at once, offline: as a message) to join the
 * player's table.
 */
class SendInviteTask extends PhpTask {
	public static final String METHOD = "Invite.sendInvite";
	final InviteInRoomAdapter adapter;

	SendInviteTask(InviteInRoomAdapter adapter, long mid, boolean isOnline, LoadCallback callback) {
		super(METHOD, params(mid, isOnline), 10000, callback);
		this.adapter = adapter;
	}

	/**
	 * Static, so the map can be built before the super call runs.
	 */
	private static TreeMap<String, Object> params(long mid, boolean isOnline) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("fid", mid);
		// The table id is read when the task is built, so the invite names the table the player
		// sits at then.
		params.put("tid", PlayerData.getInstance().getTid());
		params.put("online", isOnline ? 1 : 0);
		return params;
	}

	@Override
	protected boolean onReply(Object ret) throws Exception {
		// A JSON reply without a result field counts as success, since the default is 1. Any other
		// non-null reply also succeeds, and null fails.
		if (ret instanceof JSONObject)
			return ((JSONObject) ret).optInt("result", 1) == 1;
		return ret != null;
	}
}
