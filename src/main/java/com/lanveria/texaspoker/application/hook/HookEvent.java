package com.lanveria.texaspoker.application.hook;

import android.content.Context;

/**
 * An event passed to the application's hook bridge: an event id (1 = login finished, 17 = new
 * user entered the hall) and the screen it came from.
 */
public class HookEvent {
	public final int id;
	public final Context context;

	public HookEvent(int id, Context context) {
		this.id = id;
		this.context = context;
	}
}
