/*
 * Holds the interact screen's lists and fetches them from the server. Each network method builds a
 * TreeMap of parameters and goes through request, which runs call on a new thread and posts the
 * outcome to the main looper, so callbacks, list changes and handler messages happen on the main
 * thread. The friend flow is loadFriendIds first, which fills friendIds and clears items, then
 * load once per page. items and dongtaiItems are handed out by reference, so adapters and
 * listeners read and change these same lists.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * The interact screen's data: the card friends (rows as Maps, loaded page by page), the total
 * friend count and the gift feed. Requests run on worker threads; results come back on the main
 * thread.
 */
public class InteractModel {
	/**
	 * Server method names; each request method below sends one of them.
	 */
	static final String FRIEND_LIST_METHOD = "Members.getFriendList";
	static final String USER_INFO_METHOD = "Members.getFriendsInfo";
	static final String ROOM_INFO_METHOD = "Members.getFriendTable";
	static final String FEED_METHOD = "Presents.lists";
	static final String RECEIVE_METHOD = "Presents.get";
	static final String SEND_METHOD = "Presents.post";
	static final String DELETE_FEED_METHOD = "Presents.del";
	static final String DELETE_FRIEND_METHOD = "Members.delFriend";
	static final String GIFT_STATE_METHOD = "Presents.receivable";

	/** Told on the main thread whether a request succeeded, with the "ret" object (or null). */
	public interface Callback {
		void onResult(boolean success, JSONObject ret);
	}

	private final InteractActivity activity;
	/**
	 * Carries worker-thread results back to the UI thread, whichever thread built the model.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Card-friend rows in load order, appended page by page.
	 */
	private final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Gift feed rows, replaced as a whole on each successful feed load.
	 */
	private final List<Map<String, Object>> dongtaiItems = new ArrayList<Map<String, Object>>();
	/**
	 * Comma-separated ids from the last successful loadFriendIds; while it is empty, load reports
	 * an empty page.
	 */
	private String friendIds = "";
	/**
	 * Length of the last friend list, counting entries whose id was skipped.
	 */
	private int totalCount = 0;

	public InteractModel(InteractActivity activity) {
		this.activity = activity;
	}

	public List<Map<String, Object>> getItems() {
		return items;
	}

	public List<Map<String, Object>> getDongtaiItems() {
		return dongtaiItems;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getFriendIds() {
		return friendIds;
	}

	/** Sends method with params on the calling thread; returns "ret" as an object, or null. */
	static JSONObject call(String method, TreeMap<String, Object> params) {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, 15000);
		// A nonzero code or a missing JSON body counts as failure and yields null.
		if (response.code != 0 || response.json == null) {
			return null;
		}
		Object ret = response.json.opt("ret");
		// An object ret is returned as is; anything else is wrapped so callers read "list" and
		// "result" the same way.
		if (ret instanceof JSONObject) {
			return (JSONObject) ret;
		}
		JSONObject wrapped = new JSONObject();
		try {
			// Example: ret [1,2] becomes {list:[1,2], result:1}; a non-array ret gets an empty
			// list and a result from JsonUtil.getInt on "ret" with default 0.
			wrapped.put("list", ret instanceof JSONArray ? ret : new JSONArray());
			wrapped.put("result", ret instanceof JSONArray ? 1 : com.lanveria.texaspoker.base.php.JsonUtil.getInt(response.json, "ret", 0));
		} catch (Exception e) {
			return null;
		}
		return wrapped;
	}

	/** Runs method on a worker thread and reports to callback on the main thread. */
	void request(final String method, final TreeMap<String, Object> params, final Callback callback) {
		// Each request gets its own thread, so replies to several requests may arrive in any
		// order.
		new Thread(new Runnable() {
			public void run() {
				final JSONObject ret = call(method, params);
				mainHandler.post(new Runnable() {
					public void run() {
						// Replies are dropped while the activity is finishing; a null callback is
						// allowed.
						if (callback != null && !activity.isFinishing()) {
							// Success needs a non-null ret whose result is not 0; a ret without
							// result counts as success because optInt defaults to 1.
							callback.onResult(ret != null && ret.optInt("result", 1) != 0, ret);
						}
					}
				});
			}
		}).start();
	}

	/** Loads the friend ids (comma separated) and their count. */
	void loadFriendIds(final Callback callback) {
		request(FRIEND_LIST_METHOD, new TreeMap<String, Object>(), new Callback() {
			public void onResult(boolean success, JSONObject ret) {
				if (success && ret != null) {
					JSONArray list = ret.optJSONArray("list");
					StringBuilder ids = new StringBuilder();
					// Entries may be bare ids or objects carrying mid; objects without mid are
					// skipped. Example: [5, {"mid":7}] gives friendIds "5,7".
					for (int i = 0; list != null && i < list.length(); i++) {
						Object id = list.opt(i);
						if (id instanceof JSONObject) {
							id = ((JSONObject) id).opt("mid");
						}
						if (id != null) {
							if (ids.length() > 0) {
								ids.append(',');
							}
							ids.append(id);
						}
					}
					friendIds = ids.toString();
					totalCount = list == null ? 0 : list.length();
					// items is cleared so the following load calls start from an empty list; on
					// failure the old ids, count and rows are kept.
					items.clear();
				}
				// The caller is told in every case, after the fields are updated, so callback must
				// not be null.
				callback.onResult(success, ret);
			}
		});
	}

	/**
	 * Loads the details of limit friends from offset (of the comma separated userIds) and appends
	 * them as rows. The screen's listCallback hears it first, then the caller's callback.
	 */
	public void load(String userIds, int limit, int offset, final UserListCallback listCallback,
			final ResultCallback callback) {
		// Null or empty userIds gives no ids at all.
		String[] all = userIds == null || userIds.length() == 0 ? new String[0] : userIds.split(",");
		StringBuilder page = new StringBuilder();
		// Takes the ids at indexes offset to offset+limit-1, trimmed. Example: "1, 2,3,4" with
		// limit 2 and offset 1 gives "2,3"; an offset past the end gives an empty page.
		for (int i = offset; i < all.length && i < offset + limit; i++) {
			if (page.length() > 0) {
				page.append(',');
			}
			page.append(all[i].trim());
		}
		// An empty page reports success at once on the calling thread with no request, so
		// listCallback, which must not be null, still runs and can update the footer.
		if (page.length() == 0) {
			listCallback.onUsersLoaded(true);
			if (callback != null) {
				callback.onSucceed();
			}
			return;
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mids", page.toString());
		request(USER_INFO_METHOD, params, new Callback() {
			public void onResult(boolean success, JSONObject ret) {
				// Rows are appended, not replaced; entries that are not objects are skipped.
				if (success && ret != null) {
					JSONArray list = ret.optJSONArray("list");
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject user = list.optJSONObject(i);
						if (user != null) {
							items.add(toRow(user));
						}
					}
				}
				listCallback.onUsersLoaded(success);
				if (callback != null) {
					if (success) {
						callback.onSucceed();
					} else {
						callback.onFailed();
					}
				}
			}
		});
	}

	/**
	 * Tries a primary key then an alternate (mid before uid, mnick before name, msex before
	 * mgender) and boxes numbers as Integer and money as Long, the types the listeners cast to or
	 * check with instanceof.
	 */
	static Map<String, Object> toRow(JSONObject user) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("uid", Integer.valueOf(user.optInt("mid", user.optInt("uid", 0))));
		row.put("name", user.optString("mnick", user.optString("name", "")));
		// A missing icon is stored as the text "null", which InteractItemClickListener turns into
		// an empty URL.
		row.put("icon", user.optString("icon", "null"));
		row.put("mgender", Integer.valueOf(user.optInt("msex", user.optInt("mgender", 0))));
		row.put("play_state", Integer.valueOf(user.optInt("play_state", -1)));
		row.put("hasloaded", "1");
		row.put("level", Integer.valueOf(user.optInt("level", 0)));
		row.put("mvip", Integer.valueOf(user.optInt("mvip", 0)));
		row.put("money", Long.valueOf(user.optLong("money", 0L)));
		row.put("jushu", Integer.valueOf(user.optInt("jushu", 0)));
		row.put("city", user.optString("city", ""));
		// sendState defaults to 2, the state that keeps the send button grey.
		row.put("sendState", Integer.valueOf(user.optInt("sendState", 2)));
		// tid is stored only when the server sent one; requestRoomInfo can add it later.
		if (user.has("tid")) {
			row.put("tid", Integer.valueOf(user.optInt("tid", 0)));
		}
		return row;
	}

	/** Asks for the table a friend sits at and stores it as the row's Integer "tid". */
	public void requestRoomInfo(final Integer uid) {
		// A null uid sends nothing.
		if (uid == null) {
			return;
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mid", uid);
		request(ROOM_INFO_METHOD, params, new Callback() {
			public void onResult(boolean success, JSONObject ret) {
				if (!success || ret == null) {
					return;
				}
				// A missing tid becomes 0; every row with that uid gets it, so duplicate rows stay
				// in step.
				int tid = ret.optInt("tid", 0);
				for (Map<String, Object> row : items) {
					if (uid.equals(row.get("uid"))) {
						row.put("tid", Integer.valueOf(tid));
					}
				}
				// The handler then updates the follow button only if this uid is still the one
				// shown.
				activity.handler.sendMessage(activity.handler.obtainMessage(InteractHandler.MSG_ROOM_INFO, uid.intValue(), tid));
			}
		});
	}

	/** Asks whether a gift can be sent to uid today; the answer is what=2 with 0 or 1. */
	void requestGiftState(int uid) {
		// Runs call directly and blocks until the reply, so it belongs on a worker thread, as
		// DensityHelper runs it.
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mid", uid);
		JSONObject ret = call(GIFT_STATE_METHOD, params);
		// No answer gives 2; an explicit state field wins; otherwise result 1 maps to 0 and any
		// other result to 1. Example: {result:1} gives 0, {result:0} gives 1.
		int state = ret == null ? 2 : ret.optInt("state", ret.optInt("result", 0) == 1 ? 0 : 1);
		// Sending through the handler moves the button update onto the main thread.
		activity.handler.sendMessage(activity.handler.obtainMessage(InteractHandler.MSG_SEND_STATE, Integer.valueOf(state)));
	}

	/** Loads the gift feed into the feed rows. */
	public void loadDongtai(final JsonUtil callback) {
		request(FEED_METHOD, new TreeMap<String, Object>(), new Callback() {
			public void onResult(boolean success, JSONObject ret) {
				if (success && ret != null) {
					// The old feed is cleared only on success, so a failed load keeps the previous
					// rows.
					dongtaiItems.clear();
					JSONArray list = ret.optJSONArray("list");
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i);
						if (item == null) {
							continue;
						}
						Map<String, Object> row = new HashMap<String, Object>();
						// Every server field is copied first, then the keys the feed code relies
						// on are overwritten with typed defaults, such as hasGot always an Integer
						// for ExitCancelListener's cast.
						for (Iterator<String> keys = item.keys(); keys.hasNext();) {
							String key = keys.next();
							row.put(key, item.opt(key));
						}
						row.put("id", item.optString("id", ""));
						row.put("fromUid", Integer.valueOf(item.optInt("fromUid", 0)));
						row.put("fromNick", item.optString("fromNick", ""));
						row.put("fromIcon", item.optString("fromIcon", "null"));
						row.put("hasGot", Integer.valueOf(item.optInt("hasGot", 0)));
						row.put("isReply", Integer.valueOf(item.optInt("isReply", 0)));
						row.put("hasloaded", "1");
						dongtaiItems.add(row);
					}
				}
				// The JsonUtil callback runs in every case, so it must not be null.
				callback.onDongtaiLoaded(success);
			}
		});
	}

	void sendGift(int uid, Callback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("tomid", uid);
		request(SEND_METHOD, params, callback);
	}

	void receiveGift(Map<String, Object> row, Callback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// The entry id is sent as text; a row without id sends "null".
		params.put("id", String.valueOf(row.get("id")));
		request(RECEIVE_METHOD, params, callback);
	}

	void deleteDongtai(Map<String, Object> row, Callback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// Same id handling as receiveGift: a row without id sends "null".
		params.put("id", String.valueOf(row.get("id")));
		request(DELETE_FEED_METHOD, params, callback);
	}

	void deleteFriend(int uid, Callback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("fmid", uid);
		request(DELETE_FRIEND_METHOD, params, callback);
	}
}
