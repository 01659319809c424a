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

	public synchronized LinkedHashMap<String, DailyOperation> getAll() {
		return new LinkedHashMap<String, DailyOperation>(operations);
	}

	/** The tabs for a VerticalSlideCatelog, in the same order. */
	public synchronized LinkedHashMap<String, CatelogItem> getCatelogItems() {
		LinkedHashMap<String, CatelogItem> items = new LinkedHashMap<String, CatelogItem>();
		for (DailyOperation operation : operations.values()) {
			items.put(operation.getKey(), operation.toCatelogItem());
		}
		return items;
	}

	public synchronized boolean isMoreShown() {
		return moreShown;
	}

	public synchronized void setMoreShown(boolean moreShown) {
		this.moreShown = moreShown;
	}

	public synchronized void clear() {
		operations.clear();
		moreShown = false;
	}
}
