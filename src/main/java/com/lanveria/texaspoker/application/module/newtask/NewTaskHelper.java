/*
 * Reports a finished new-player task to the server once per player. A pref flag keyed by player
 * mid and task id is checked first and set only after the request ends with outcome 0, so a failed
 * send is tried again on the next call.
 */
package com.lanveria.texaspoker.application.module.newtask;

import android.app.Activity;

import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.base.config.ImageLoader;

import java.util.TreeMap;

/**
 * Reports a finished new-player task ("Missions.newHandTask"); each task is reported once per
 * player (pref "newtask_done_<mid>_<task>").
 */
public class NewTaskHelper {
	public static final String METHOD = "Missions.newHandTask";
	final Activity activity;

	public NewTaskHelper(Activity activity) {
		this.activity = activity;
	}

	public void completeTask(final int taskId) {
		final String key = "newtask_done_" + com.lanveria.texaspoker.application.data.PlayerData.getInstance().getMid() + "_" + taskId;
		if (ImageLoader.getBoolean(key, false))
			return;
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("taskid", taskId);
		new PhpTask(METHOD, params, 10000, null) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				// Any non-null reply counts as success; JSONObject.NULL is a non-null object, so
				// it counts too.
				return ret != null;
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome == 0)
					ImageLoader.putBoolean(key, true);
			}
		}.start();
	}
}
