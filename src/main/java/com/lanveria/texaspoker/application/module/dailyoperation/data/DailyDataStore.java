package com.lanveria.texaspoker.application.module.dailyoperation.data;

import java.util.LinkedHashMap;

/**
 * The daily operations loaded for this login, by key in server order, and whether the "more"
 * popup was shown already. Cleared on logout and when a room starts fresh.
 */
public class DailyDataStore {
	private static DailyDataStore instance;

	private LinkedHashMap<String, DailyOperation> operations = new LinkedHashMap<String, DailyOperation>();
	private boolean moreShown = false;

	public static synchronized DailyDataStore getInstance() {
		if (instance == null) {
			instance = new DailyDataStore();
		}
		return instance;
	}

	public synchronized DailyOperation get(String key) {
		return operations.get(key);
	}

	public synchronized void put(String key, DailyOperation operation) {
		operations.put(key, operation);
	}

	public synchronized boolean isMoreShown() {
		return moreShown;
	}

	public synchronized void clear() {
		operations.clear();
		moreShown = false;
	}
}
