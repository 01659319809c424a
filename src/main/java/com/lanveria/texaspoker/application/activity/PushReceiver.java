package com.lanveria.texaspoker.application.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the "com.lanveria.action.xlb_push" broadcasts and hands them to the screen:
 * extras "what" (message type), "arg", "message", and the whole extras bundle as data.
 */
class PushReceiver extends BroadcastReceiver {
	final LanveriaActivity<?> activity;

	PushReceiver(LanveriaActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || activity.isFinishing())
			return;
		Bundle data = intent.getExtras();
		if (data == null)
			data = new Bundle();
		int what = data.getInt("what", 0);
		int arg = data.getInt("arg", 0);
		String message = data.getString("message");
		activity.onHandleBroadcast(activity, what, arg, message, data);
	}
}
