package com.lanveria.guard.uninstall;

import android.content.Context;

/**
 * Stand-in for the uninstall guard, a native watchdog library ("uninstall") that is not here: the
 * library does not load, so guardLoaded stays false and no guard is injected.
 */
public class UninstallManager {

	public static boolean guardLoaded;

	static {
		try {
			System.loadLibrary("uninstall");
			guardLoaded = true;
		} catch (Throwable e) {
			guardLoaded = false;
		}
	}

	private final Context context;

	public UninstallManager(Context context) {
		this.context = context;
	}

	public void injectGuard() {
		inject(context.getPackageName());
	}

	private static native void inject(String packageName);
}
