/*
 * Server side of the feedback screen of SupportActivity. call runs one blocking PhpRequest and
 * returns the reply's ret object, or null on failure; a bare ret array is wrapped as {"list":
 * ...}. load and submit each start a new thread that uses call and post the result back through
 * mainHandler. submit sends the question first and the picture second, because the picture upload
 * carries the fid returned with the question.
 */
package com.lanveria.texaspoker.application.module.help;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.application.module.userinfo.UserInfoLoader;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * The feedback screen's server side: loads the user's earlier questions with their replies and
 * sends a new question, with a picture when one is attached. Work runs on worker threads; the
 * callbacks run on the main thread.
 */
class FeedbackPresenter {
	static final String HISTORY_METHOD = "Feedback.mGetFeedback";
	static final String SEND_METHOD = "Feedback.sendFeedBack";
	static final String PICTURE_METHOD = "Feedback.mSendFeedBackPicture";

	private final SupportActivity activity;
	/**
	 * Bound to the main looper, so the results posted from the worker threads reach their
	 * callbacks on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	FeedbackPresenter(SupportActivity activity) {
		this.activity = activity;
	}

	/**
	 * This blocks, so it is called only from the worker threads below. Null means a nonzero code,
	 * no parsed JSON, no ret, or a failed wrap.
	 */
	private static JSONObject call(String method, TreeMap<String, Object> params, int timeout) {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, timeout);
		if (response.code != 0 || response.json == null) {
			return null;
		}
		JSONObject ret = response.json.optJSONObject("ret");
		// Wrapping a ret array under "list" lets load read either reply shape through the same
		// JsonUtil.getArray call.
		if (ret == null && response.json.optJSONArray("ret") != null) {
			ret = new JSONObject();
			try {
				ret.put("list", response.json.optJSONArray("ret"));
			} catch (Exception e) {
				return null;
			}
		}
		return ret;
	}

	/** History rows: question, reply, question, reply ... (an unanswered reply is ""). */
	void load(final ImageLoadCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject ret = call(HISTORY_METHOD, new TreeMap<String, Object>(), 15000);
				final List<String> rows = new ArrayList<String>();
				// A failed call leaves rows empty and reports success as false.
				JSONArray list = ret == null ? null : JsonUtil.getArray(ret, "list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					if (item != null) {
						// Each item adds exactly two rows, so questions sit at even indexes and
						// replies at odd ones; two items give four rows. msgtitle is preferred,
						// then question, then "".
						rows.add(item.optString("msgtitle", item.optString("question", "")));
						rows.add(item.optString("rptitle", item.optString("reply", "")));
					}
				}
				final boolean success = ret != null;
				mainHandler.post(new Runnable() {
					public void run() {
						// The callback is skipped when the activity is finishing, so a closing
						// screen is not updated.
						if (!activity.isFinishing()) {
							callback.onHistoryLoaded(success, rows);
						}
					}
				});
			}
		}).start();
	}

	/** Sends the question (of the chosen category) and then the picture, when one is given. */
	void submit(final SendFeedbackTask task, final String question, final String filePath,
			final String category) {
		new Thread(new Runnable() {
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				// A null category is sent as an empty title.
				params.put("title", category == null ? "" : category);
				params.put("msg", question);
				JSONObject ret = call(SEND_METHOD, params, 10000);
				boolean ok = ret != null;
				// The picture goes only after the question succeeded, since it needs ret's fid. A
				// file that readFile cannot read is skipped without error.
				if (ok && filePath != null) {
					byte[] data = UserInfoLoader.readFile(filePath);
					if (data != null) {
						TreeMap<String, Object> picture = new TreeMap<String, Object>();
						picture.put("fid", ret.optString("fid", ""));
						picture.put("pfile", Base64.encodeToString(data, Base64.NO_WRAP));
						// The picture call's result is ignored, so success reflects only the
						// question.
						call(PICTURE_METHOD, picture, 15000);
					}
				}
				final boolean success = ok;
				mainHandler.post(new Runnable() {
					public void run() {
						// Unlike load, this is delivered even while the activity is finishing.
						task.onSent(success);
					}
				});
			}
		}).start();
	}
}
