/*
 * Lazily created holder whose init() opens an InteractDbHelper at most once; the flag is set
 * first, so later calls return at once even if that open threw.
 */
package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.application.db.InteractDbHelper;

/**
 * Interaction (friend feed) data; init() opens its local store.
 */
public class InteractData {

	private static InteractData instance;

	public static synchronized InteractData getInstance() {
		if (instance == null)
			instance = new InteractData();
		return instance;
	}

	private boolean initialized;
	private InteractDbHelper dbHelper;

	public synchronized void init() {
		if (initialized)
			return;
		initialized = true;
		dbHelper = new InteractDbHelper();
		dbHelper.open();
	}
}
