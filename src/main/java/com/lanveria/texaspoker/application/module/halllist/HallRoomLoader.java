package com.lanveria.texaspoker.application.module.halllist;

import android.text.TextUtils;

import com.lanveria.texaspoker.application.db.RoomItem;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Room list of one hall level: loads it ("Tables.getTablesInfo"), caches the reply under the
 * level's preference key, and filters and sorts copies of it for HallListActivity.
 */
class HallRoomLoader {
	/** Preference keys of the cached lists, by level 1 to 4. */
	static final String[] LEVEL_KEYS = { "", "xinshouchang", "chujichang", "zhongjichang", "gaojichang" };
	private LinkedHashMap<Integer, RoomItem> roomMap = new LinkedHashMap<Integer, RoomItem>();

	LinkedHashMap<Integer, RoomItem> getRoomMap() {
		return roomMap;
	}

	/** Reads a cached reply; true when it held at least one room, which is then the list. */
	boolean hasLocalData(String cached) {
		if (TextUtils.isEmpty(cached)) {
			return false;
		}
		LinkedHashMap<Integer, RoomItem> map = parse(cached);
		if (map == null || map.isEmpty()) {
			return false;
		}
		roomMap = map;
		return true;
	}

	/**
	 * Loads the rooms of the activity's current level in the background; the loading dialog shows
	 * only when nothing cached is on screen.
	 */
	void requestRooms(final HallListActivity activity, final LoadCallback callback, final int ttype, boolean loadFromLocal) {
		final int level = activity.gameType;
		activity.isLoading = true;
		AsyncDialogRunner.run(loadFromLocal ? null : activity, activity.getString(R.string.loading), true, new BackgroundTask() {
			int outcome = 1;
			LinkedHashMap<Integer, RoomItem> map;

			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("ttype", ttype);
				params.put("level", level);
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Tables.getTablesInfo", params, 10000);
				if (response.code != 0) {
					outcome = response.code == -2 ? -2 : -1;
					return;
				}
				String body = String.valueOf(response.body);
				map = parse(body);
				if (map == null) {
					outcome = -2;
					return;
				}
				if (level > 0 && level < LEVEL_KEYS.length) {
					ImageLoader.putString(LEVEL_KEYS[level], body);
				}
				outcome = 0;
			}

			public void onAfterUIRun() {
				// a reply for a level the player has left is dropped
				if (activity.gameType != level) {
					activity.isLoading = false;
					return;
				}
				if (outcome == 0) {
					roomMap = map;
					callback.onSucceed();
				} else if (outcome == -1) {
					callback.onNetWorkError("Tables.getTablesInfo");
				} else {
					callback.onJsonError("Tables.getTablesInfo");
				}
			}

			public void onUIBackPressed() {
				callback.onAbort("Tables.getTablesInfo");
			}
		});
	}

	/** Rooms in reply order, keyed by table id; null when the reply cannot be read. */
	static LinkedHashMap<Integer, RoomItem> parse(String body) {
		try {
			JSONObject reply = new JSONObject(body);
			JSONArray list = reply.optJSONArray("ret");
			if (list == null && reply.optJSONObject("ret") != null) {
				list = reply.optJSONObject("ret").optJSONArray("list");
			}
			if (list == null) {
				return null;
			}
			LinkedHashMap<Integer, RoomItem> map = new LinkedHashMap<Integer, RoomItem>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				if (o != null) {
					RoomItem item = new RoomItem(o);
					map.put(item.getTid(), item);
				}
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/** Keeps rooms with a free seat. */
	List<RoomItem> filterHaveSeat(List<RoomItem> list) {
		Iterator<RoomItem> it = list.iterator();
		while (it.hasNext()) {
			RoomItem r = it.next();
			if (r.getPlayerCount() >= r.getSeatCount()) {
				it.remove();
			}
		}
		return list;
	}

	/**
	 * Keeps the rooms of one table kind: quick tables have quickSeats seats; normal (when
	 * normalOnly) are all others.
	 */
	List<RoomItem> filterByType(List<RoomItem> list, boolean normalOnly, int quickSeats) {
		Iterator<RoomItem> it = list.iterator();
		while (it.hasNext()) {
			boolean quick = it.next().getSeatCount() == quickSeats;
			if (quick == normalOnly) {
				it.remove();
			}
		}
		return list;
	}

	/** Keeps rooms whose id contains key. */
	List<RoomItem> filterBySearch(List<RoomItem> list, String key) {
		Iterator<RoomItem> it = list.iterator();
		while (it.hasNext()) {
			if (!String.valueOf(it.next().getTid()).contains(key)) {
				it.remove();
			}
		}
		return list;
	}

	/** Sort 1 by id, 2 by blind, 3 by minimum buy-in, 4 by players; 0 keeps the order. */
	void sort(List<RoomItem> list, final int sortType, final boolean descending) {
		if (sortType < 1 || sortType > 4) {
			return;
		}
		Collections.sort(list, new Comparator<RoomItem>() {
			public int compare(RoomItem a, RoomItem b) {
				long x;
				long y;
				switch (sortType) {
				case 1:
					x = a.getTid();
					y = b.getTid();
					break;
				case 2:
					x = a.getTblindmin();
					y = b.getTblindmin();
					break;
				case 3:
					x = a.getTbuymin();
					y = b.getTbuymin();
					break;
				default:
					x = a.getPlayerCount();
					y = b.getPlayerCount();
					break;
				}
				int c = x < y ? -1 : (x > y ? 1 : 0);
				return descending ? -c : c;
			}
		});
	}
}
