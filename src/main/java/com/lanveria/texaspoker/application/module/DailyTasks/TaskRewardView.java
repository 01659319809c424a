/*
 * Runs one Missions.newHandTask request behind a loading dialog and hands the parsed task and
 * reward lists to the activity. onThreadRun makes the call in the background and records an
 * outcome code. onAfterUIRun then reads that code on the UI thread: it either stores both lists
 * and reports success, or reports a network or JSON error. Pressing back reports an abort instead.
 * readList turns each JSON object in an array into a map of strings.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.widget.ImageView;

import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the new-player tasks and their rewards ("Missions.newHandTask") into
 * NewPlayerTasksActivity.taskList and rewardList (maps of strings; rewards carry rimg and
 * rname), and loads the reward images.
 */
class TaskRewardView {
	static final String METHOD = "Missions.newHandTask";
	final NewPlayerTasksActivity activity;

	TaskRewardView(NewPlayerTasksActivity activity) {
		this.activity = activity;
	}

	void loadImage(ImageView view, String url) {
		ImageLoader.load(url, view, 0);
	}

	void request(final LoadCallback callback, String loadingText, final int type) {
		AsyncDialogRunner.run(activity, loadingText, true, new BackgroundTask() {
			// 0 means success, -1 a network failure and -2 a bad or missing reply; starting at -1
			// means a run that never sets it is reported as a network error.
			int outcome = -1;
			List<Map<String, String>> tasks;
			List<Map<String, String>> rewards;

			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("type", type);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, METHOD, params, 15000);
				if (response.code != 0 || response.json == null) {
					// A request code of -1 becomes a network error. Any other nonzero code, or a
					// zero code with no JSON body, counts as a bad reply.
					outcome = response.code == -1 ? -1 : -2;
					return;
				}
				JSONObject ret = response.json.optJSONObject("ret");
				if (ret == null) {
					outcome = -2;
					return;
				}
				// Missing list or reward arrays give empty lists, not null, so on success the
				// activity always gets two non-null lists.
				tasks = readList(ret.optJSONArray("list"));
				rewards = readList(ret.optJSONArray("reward"));
				outcome = 0;
			}

			public void onAfterUIRun() {
				if (outcome == 0) {
					// Both lists are assigned here on the UI thread, just before onSucceed, and
					// not in onThreadRun.
					activity.taskList = tasks;
					activity.rewardList = rewards;
					callback.onSucceed();
				} else if (outcome == -1) {
					callback.onNetWorkError(METHOD);
				} else {
					callback.onJsonError(METHOD);
				}
			}

			public void onUIBackPressed() {
				callback.onAbort(METHOD);
			}
		});
	}

	/**
	 * Entries that are not JSON objects are skipped, and each value is read with optString, so
	 * numbers become their string form. For example, [{"id":3}, 5] gives one map, {id="3"}.
	 */
	static List<Map<String, String>> readList(JSONArray array) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			Map<String, String> map = new HashMap<String, String>();
			Iterator<?> keys = o.keys();
			while (keys.hasNext()) {
				String key = String.valueOf(keys.next());
				map.put(key, o.optString(key));
			}
			list.add(map);
		}
		return list;
	}
}
