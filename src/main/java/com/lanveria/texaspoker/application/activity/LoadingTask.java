/*
 * Fetches the player's info on a background thread and reports the result to the hall on the UI
 * thread. onThreadRun sends the user-info request synchronously and stores every reply field in
 * PlayerData. It then records success in loaded, which onAfterUIRun passes to runOnMain.
 */
package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.hall.HallManager;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Reloads the player's info behind the hall's loading dialog, then shows the result.
 */
class LoadingTask extends BackgroundTask {
	final HallActivity activity;
	boolean loaded = false;

	LoadingTask(HallActivity activity) {
		this.activity = activity;
	}

	public void onThreadRun() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mid", PlayerData.getInstance().getMid());
		PhpTask task = new PhpTask(HallManager.USER_INFO_METHOD, params, 15000, null) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				if (!(ret instanceof JSONObject))
					return false;
				JSONObject user = ((JSONObject) ret).optJSONObject("aUser");
				// A reply without an aUser object is treated as the user object itself.
				if (user == null)
					user = (JSONObject) ret;
				for (Iterator<String> keys = user.keys(); keys.hasNext();) {
					String key = keys.next();
					PlayerData.getInstance().put(key, user.opt(key));
				}
				return true;
			}
		};
		// Only a sendNow result of 0 counts as loaded; any other code leaves the flag false.
		loaded = task.sendNow() == 0;
	}

	public void onAfterUIRun() {
		activity.runOnMain(Boolean.valueOf(loaded));
	}

	public void onUIBackPressed() {
	}
}
