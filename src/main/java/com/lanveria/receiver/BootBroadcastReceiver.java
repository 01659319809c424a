/*
 * On a boot-completed broadcast, clears the app cache through CacheCleaner, then calls injectGuard
 * if UninstallManager reports its guard loaded. Other actions do nothing, and the log lines stay
 * silent because debug is always false.
 */
package com.lanveria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanveria.common.CacheCleaner;
import com.lanveria.guard.uninstall.UninstallManager;

public class BootBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "BootBroadcastReceiver";
	private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	private boolean debug = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (debug) {
			Log.i(TAG, "action " );
		}
		if (intent.getAction().equals(ACTION_BOOT_COMPLETED)) {
			new CacheCleaner(context).clear();
			if (debug) {
				Log.i(TAG, "action boot");
			}
			if (UninstallManager.guardLoaded) {
				new UninstallManager(context).injectGuard();
			}
		}
	}

}
