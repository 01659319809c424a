/*
 * Shows text as a toast; a null or empty text, or a closing activity, shows nothing.
 */
package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.LanveriaApp;

/** Shows a short message on the main thread. */
class ToastRunnable implements Runnable {
	final Battle100Activity activity;
	final String text;

	ToastRunnable(Battle100Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void run() {
		if (text != null && text.length() > 0 && !activity.isFinishing()) {
			LanveriaApp.getApplication().showToast(text);
		}
	}
}
