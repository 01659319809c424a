/*
 * Looks up resource ids by name and type in the app's own package, through one shared instance
 * that is created on first use.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;

/**
 * The app's resource ids found by their names.
 */
public class ResourceHelper {

	private static ResourceHelper instance;
	private final Context context;

	private ResourceHelper(Context context) {
		// Keeps the application context, so the shared instance does not hold the activity that
		// asked first.
		this.context = context.getApplicationContext();
	}

	public static synchronized ResourceHelper getInstance(Context context) {
		// getInstance is synchronized, so callers on different threads cannot create two
		// instances.
		if (instance == null) {
			instance = new ResourceHelper(context);
		}
		return instance;
	}

	private int find(String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getId(String name) {
		return find(name, "id");
	}

	public int getDrawableId(String name) {
		return find(name, "drawable");
	}

	public int getLayoutId(String name) {
		return find(name, "layout");
	}

	public int getStringId(String name) {
		return find(name, "string");
	}
}
