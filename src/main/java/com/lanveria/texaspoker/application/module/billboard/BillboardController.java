/*
 * Fetches a winner board from the server on a background thread and keeps it in the
 * BillboardManager singleton, so a board already stored is not asked for again. load makes the
 * type current first, then either shows the stored board or runs the request behind a cancellable
 * loading dialog. onThreadRun sends the request and parses the reply off the UI thread;
 * onAfterUIRun then stores the board and shows it if its type is still current.
 */
package com.lanveria.texaspoker.application.module.billboard;

import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads one winner board ("Topboard.get") into BillboardManager and shows it. A board already
 * held is shown without asking again.
 */
class BillboardController {
	static final String METHOD = "Topboard.get";
	final TopboardActivity activity;

	BillboardController(TopboardActivity activity) {
		this.activity = activity;
	}

	void load(final int boardType) {
		final BillboardManager manager = BillboardManager.getInstance();
		// The type becomes current before any request, so an earlier request that finishes later
		// stores its board without showing it.
		manager.setBoardType(boardType);
		if (manager.getRank(boardType) != null) {
			activity.showBillboard();
			return;
		}
		AsyncDialogRunner.run(activity, activity.getString(R.string.loading_billboards), true, new BackgroundTask() {
			RankInfo info;
			// Stays -1 until a reply comes, then holds the server's code, or -2 when a code 0 body
			// fails to parse; only info decides the outcome on the UI thread.
			int code = -1;

			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("type", boardType);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, METHOD, params, 5000);
				code = response.code;
				if (code == 0) {
					try {
						info = parse(new JSONObject(response.body).getJSONObject("ret"));
					} catch (Exception e) {
						// Any parse failure, a missing "ret" object included, leaves info null,
						// which the UI side reports as a network error.
						code = -2;
					}
				}
			}

			public void onAfterUIRun() {
				if (activity.isFinishing()) {
					return;
				}
				if (info != null) {
					manager.setRank(boardType, info);
					if (manager.getBoardType() == boardType) {
						activity.ready = true;
						activity.showBillboard();
					}
				} else {
					// A failed board is not stored, so choosing it again sends a new request.
					activity.showToastMessage(activity.getString(R.string.net_error));
				}
			}

			public void onUIBackPressed() {
				// Backing out of the loading dialog leaves the screen through activity.back.
				activity.back();
			}
		});
	}

	/**
	 * Only "ret" itself is needed: a missing "my" or "self" leaves that entry unset, duration
	 * defaults to 0, and a missing "list" or "others" makes that list null rather than empty.
	 */
	static RankInfo parse(JSONObject ret) {
		RankInfo info = new RankInfo();
		JSONObject my = ret.optJSONObject("my");
		if (my != null) {
			info.myInfo = new RankEntry(my);
		}
		info.duration = ret.optInt("duration", 0);
		JSONArray flip = ret.optJSONArray("flip");
		if (flip != null) {
			for (int i = 0; i < flip.length(); i++) {
				info.flipItems.add(flip.optString(i));
			}
		}
		JSONObject self = ret.optJSONObject("self");
		if (self != null) {
			info.selfEntry = new WinnerInfo(self);
		}
		info.topList = readList(ret.optJSONArray("list"));
		info.extraList = readList(ret.optJSONArray("others"));
		return info;
	}

	private static List<WinnerInfo> readList(JSONArray array) {
		// A missing array gives null; elements that are not objects are skipped, so the list can
		// be shorter than the array.
		if (array == null) {
			return null;
		}
		List<WinnerInfo> list = new ArrayList<WinnerInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(new WinnerInfo(o));
			}
		}
		return list;
	}
}
