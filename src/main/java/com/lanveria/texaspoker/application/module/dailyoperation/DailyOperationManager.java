/*
 * Singleton that fetches the daily operations on a new thread with a 15000 timeout. It stores each
 * entry of the reply's ret.list under its key in DailyDataStore and the continueDone flag in
 * DailyOperationData, then posts the outcome to the main looper. A loading flag, guarded by the
 * instance lock, lets only one fetch run at a time. The flag is cleared on the main thread just
 * before the callback runs.
 */
package com.lanveria.texaspoker.application.module.dailyoperation;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyDataStore;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperation;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperationData;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * Loads the daily operations into DailyDataStore (and the streak flag into DailyOperationData)
 * on a worker thread, then tells the callback on the main thread.
 */
public class DailyOperationManager {

	/** Told on the main thread whether the operations were loaded. */
	public interface Callback {
		void onOperationsLoaded(boolean success);
	}

	private static DailyOperationManager instance;
	/**
	 * Bound to the main looper, so finish delivers the callback on the UI thread no matter which
	 * thread calls it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean loading = false;

	public static synchronized DailyOperationManager getInstance() {
		if (instance == null) {
			instance = new DailyOperationManager();
		}
		return instance;
	}

	/** A request while one is running is dropped. */
	public synchronized void requestOperations(final Callback callback) {
		// A dropped request's callback is never called; only the request that started the load
		// gets a result.
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {
			public void run() {
				boolean success = load();
				finish(callback, success);
			}
		}).start();
	}

	private void finish(final Callback callback, final boolean success) {
		mainHandler.post(new Runnable() {
			public void run() {
				// loading is written under the same lock that requestOperations holds, so a
				// request made from inside the callback sees it cleared and starts a new load.
				synchronized (DailyOperationManager.this) {
					loading = false;
				}
				if (callback != null) {
					callback.onOperationsLoaded(success);
				}
			}
		});
	}

	private boolean load() {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, "Act.getDailyOperation", new TreeMap<String, Object>(), 15000);
		// A non-zero code or a missing ret object fails the load without touching either store.
		if (response.code != 0) {
			return false;
		}
		JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
		if (ret == null) {
			return false;
		}
		JSONObject list = ret.optJSONObject("list");
		if (list != null) {
			for (Iterator<String> keys = list.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONObject item = list.optJSONObject(key);
				// Entries that are not objects are skipped. An existing key is overwritten in
				// place, so a reload refreshes entries without removing keys the server no longer
				// sends.
				if (item != null) {
					DailyDataStore.getInstance().put(key, DailyOperation.fromJson(item));
				}
			}
		}
		// Only the value 1 sets the flag; a missing field or any other number clears it.
		DailyOperationData.getInstance().setContinueDone(ret.optInt("continueDone", 0) == 1);
		return true;
	}
}
