/*
 * Both public loads go through one private method, which runs a BackgroundTask through
 * AsyncDialogRunner with a loading text. The request and the JSON parsing run in onThreadRun, and
 * the result is handed over in onAfterUIRun. An int outcome carries the result between the two
 * steps: 0 for success, -1 for a network error and -2 for any other failure.
 */
package com.lanveria.texaspoker.application.module.message;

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
 * Loads the messages of MessageCenterActivity ("Members.getNoticeForPhone"): type 1 the system
 * messages, type 2 the player's own. On success the activity's messages list holds maps with
 * title, content and time, and the callback is told on the main thread.
 */
class MessageLoader {
	static final String METHOD = "Members.getNoticeForPhone";
	static final int TYPE_SYSTEM = 1;
	static final int TYPE_USER = 2;
	final MessageCenterActivity activity;

	MessageLoader(MessageCenterActivity activity) {
		this.activity = activity;
	}

	void loadSystemMessages(LoadCallback callback) {
		load(TYPE_SYSTEM, callback);
	}

	void loadUserMessages(LoadCallback callback) {
		load(TYPE_USER, callback);
	}

	private void load(final int type, final LoadCallback callback) {
		AsyncDialogRunner.run(activity, activity.getString(R.string.loading), true, new BackgroundTask() {
			// Starts at -1, so a run that never sets it is reported as a network error.
			int outcome = -1;
			List<Map<String, String>> list;

			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("type", type);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, METHOD, params, 10000);
				if (response.code != 0 || response.json == null) {
					// A response code of -1 counts as a network error. Any other non-zero code, or
					// a zero code with no JSON, counts as a JSON error.
					outcome = response.code == -1 ? -1 : -2;
					return;
				}
				// Accepts the array either directly under "ret" or at "ret"."list", so
				// {"ret":[...]} and {"ret":{"list":[...]}} both work. Any other shape gives an
				// empty list, which still counts as success.
				JSONArray array = response.json.optJSONArray("ret");
				if (array == null && response.json.optJSONObject("ret") != null) {
					array = response.json.optJSONObject("ret").optJSONArray("list");
				}
				list = new ArrayList<Map<String, String>>();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						// Entries that are not objects are skipped rather than failing the whole
						// load.
						if (o == null) {
							continue;
						}
						Map<String, String> message = new HashMap<String, String>();
						message.put("title", o.optString("title", ""));
						// "content" falls back to "msg", then to "".
						message.put("content", o.optString("content", o.optString("msg", "")));
						message.put("time", o.optString("time", ""));
						list.add(message);
					}
				}
				outcome = 0;
			}

			public void onAfterUIRun() {
				// A finishing activity gets no callback at all, not even for errors.
				if (activity.isFinishing()) {
					return;
				}
				if (outcome == 0) {
					// Replaced only on success, so a failed load keeps the messages already shown.
					activity.messages = list;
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
}
