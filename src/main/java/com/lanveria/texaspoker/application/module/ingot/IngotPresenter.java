/*
 * Runs the ingot center's server calls, each on a new thread. The worker sends the request, parses
 * "ret" into IngotManager and posts the outcome to the main thread. Results are dropped once the
 * activity is finishing. Load callbacks receive only a success flag and read the data from
 * IngotManager; the exchange callback receives a result code.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * Loads the ingot center's data through PHP on a worker thread, stores it in IngotManager and
 * reports back on the main thread.
 */
public class IngotPresenter {

	/** Told on the main thread whether a load succeeded. */
	public interface LoadCallback {
		void onLoaded(boolean success);
	}

	/** Told on the main thread the result code of an exchange. */
	public interface ExchangeCallback {
		void onExchanged(int result);
	}

	/**
	 * Passed as the timeout of every request.
	 */
	private static final int TIMEOUT = 10000;
	private final IngotCenterActivity activity;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public IngotPresenter(IngotCenterActivity activity) {
		this.activity = activity;
	}

	/** Sends one request; returns "ret" or null when the request failed. */
	static JSONObject request(String method, TreeMap<String, Object> params) {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, TIMEOUT);
		// A nonzero response code means failure; callers treat the null as "no reply".
		if (response.code != 0) {
			return null;
		}
		return JsonUtil.getJsonObject(response.body, "ret");
	}

	/**
	 * Posts to the main thread; a null callback or a finishing activity makes the post do nothing.
	 */
	private void deliver(final LoadCallback callback, final boolean success) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!activity.isFinishing() && callback != null) {
					callback.onLoaded(success);
				}
			}
		});
	}

	/**
	 * Each count is overwritten only if its key is present, so a reply without "todayIngot" keeps
	 * the previous value.
	 */
	private static void readIngots(JSONObject ret) {
		if (ret.has("ingot")) {
			IngotManager.getInstance().setUserIngot(ret.optLong("ingot", 0L));
		}
		if (ret.has("todayIngot")) {
			IngotManager.getInstance().setTodayIngot(ret.optLong("todayIngot", 0L));
		}
	}

	/**
	 * Updates only the ingot counts; success means a "ret" object came back, even if it held
	 * neither count.
	 */
	public void loadAchievements(final LoadCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject ret = request("Ingot.getUserIngot", new TreeMap<String, Object>());
				if (ret != null) {
					readIngots(ret);
				}
				deliver(callback, ret != null);
			}
		}).start();
	}

	public void loadPrizes(final LoadCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject ret = request("Ingot.getPrizeList", new TreeMap<String, Object>());
				if (ret != null) {
					readIngots(ret);
					// A missing notice here resets it to "".
					IngotManager.getInstance().setNotice(ret.optString("notice", ""));
					List<PrizeInfo> list = new ArrayList<PrizeInfo>();
					JSONArray array = ret.optJSONArray("list");
					// A missing "list" gives an empty prize list, and non-object items are
					// skipped.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							list.add(PrizeInfo.fromJson(item));
						}
					}
					// The new list replaces the old one only after it is fully built, so the
					// adapter never sees a half-filled list.
					IngotManager.getInstance().setPrizeList(list);
				}
				deliver(callback, ret != null);
			}
		}).start();
	}

	public void loadTasks(final LoadCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject ret = request("Ingot.getTaskList", new TreeMap<String, Object>());
				if (ret != null) {
					// Unlike the prize load, a missing notice keeps the current one, since the
					// current value is the fallback.
					IngotManager.getInstance().setNotice(ret.optString("notice", IngotManager.getInstance().getNotice()));
					List<TaskInfo> list = new ArrayList<TaskInfo>();
					JSONArray array = ret.optJSONArray("list");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							list.add(TaskInfo.fromJson(item));
						}
					}
					IngotManager.getInstance().setTaskList(list);
				}
				deliver(callback, ret != null);
			}
		}).start();
	}

	public void loadRecords(final LoadCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject ret = request("Ingot.getRecordList", new TreeMap<String, Object>());
				if (ret != null) {
					List<RecordInfo> list = new ArrayList<RecordInfo>();
					JSONArray array = ret.optJSONArray("list");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							list.add(RecordInfo.fromJson(item));
						}
					}
					// On failure the old records stay in IngotManager, and the callback still runs
					// with false.
					IngotManager.getInstance().setRecordList(list);
				}
				deliver(callback, ret != null);
			}
		}).start();
	}

	/** Exchanges a prize; the result code is the one getPrizeResultText maps (-101 on no reply). */
	public void exchangePrize(final PrizeInfo prize, final ExchangeCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("id", prize.id);
				JSONObject ret = request("Ingot.exchangePrize", params);
				// The result is -101 with no reply and -100 when a reply lacks "result"; for
				// example {"result":1} gives 1.
				final int result = ret == null ? -101 : ret.optInt("result", -100);
				if (ret != null) {
					// The exchange reply may carry new counts, which are stored before the
					// callback runs.
					readIngots(ret);
				}
				mainHandler.post(new Runnable() {
					public void run() {
						if (!activity.isFinishing()) {
							callback.onExchanged(result);
						}
					}
				});
			}
		}).start();
	}
}
