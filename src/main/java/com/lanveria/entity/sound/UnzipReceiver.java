/*
 * Finishes the activity it was built with whenever its broadcast arrives. It reads nothing from
 * the intent.
 */
package com.lanveria.entity.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The unpacking took too long: the screen closes. */
class UnzipReceiver extends BroadcastReceiver {
	private final UnzipActivity activity;

	UnzipReceiver(UnzipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
