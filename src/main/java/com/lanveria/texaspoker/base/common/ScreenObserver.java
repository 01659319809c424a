/*
 * A single BroadcastReceiver is created and registered on the first requestScreenStateUpdate and
 * forwards screen on/off broadcasts to whichever listener was set last. Later requests only swap
 * the listener and get an immediate state callback. stopScreenStateUpdate unregisters the receiver
 * and clears both fields, so the next request registers afresh.
 */
package com.lanveria.texaspoker.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Reports screen on/off to a listener: once with the current state when started, then on every
 * change until stopped.
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	private final Context context;
	private ScreenStateListener listener;
	private BroadcastReceiver receiver;

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener l) {
		this.listener = l;
		// Guarding on receiver keeps repeated requests from registering a second receiver, which
		// would deliver each broadcast twice.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					String action = intent.getAction();
					// Reads the field rather than the captured argument, so a listener swapped in
					// by a later request receives the broadcasts.
					if (listener == null) {
						return;
					}
					if (Intent.ACTION_SCREEN_ON.equals(action)) {
						listener.onScreenOn();
					} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						listener.onScreenOff();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(receiver, filter);
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager is treated as screen on.
		if (pm == null || pm.isInteractive()) {
			l.onScreenOn();
		} else {
			l.onScreenOff();
		}
	}

	public void stopScreenStateUpdate() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// not registered any more
			}
			receiver = null;
		}
		listener = null;
	}
}
