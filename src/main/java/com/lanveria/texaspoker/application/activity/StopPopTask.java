/*
 * A message that, when run, shows the server's stop text in a plain cancelable alert with an OK
 * button on the given context.
 */
package com.lanveria.texaspoker.application.activity;

import android.app.AlertDialog;
import android.content.Context;


/**
 * Shows the server's stop (maintenance) message on the main thread.
 */
class StopPopTask extends ActivityMessage {
	final LanveriaActivity<?> activity;
	final Context context;
	final String message;
	final int code;

	StopPopTask(LanveriaActivity<?> activity, int what, Object obj, Context context, String message, int code) {
		super(what, obj);
		this.activity = activity;
		this.context = context;
		this.message = message;
		this.code = code;
	}

	@Override
	public void onMsg(int what, Object obj) {
		if (activity.isFinishing())
			return;
		// A RuntimeException from show() is swallowed, so running this message cannot crash the
		// handler.
		try {
			new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).setCancelable(true).create().show();
		} catch (RuntimeException ex) {
			// the window may be gone already
		}
	}
}
