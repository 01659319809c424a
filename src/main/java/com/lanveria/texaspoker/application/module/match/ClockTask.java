/*
 * Formats the current time on the timer thread and hands only the finished text to the UI thread,
 * where views may be changed.
 */
package com.lanveria.texaspoker.application.module.match;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;

/** Ticks every second and shows the clock (HH:mm:ss) in the title bar. */
class ClockTask extends TimerTask {
	final NewMatchActivity activity;
	final Calendar calendar;

	ClockTask(NewMatchActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public void run() {
		// The shared Calendar is reset from the current time on each tick rather than advanced, so
		// late ticks cause no drift.
		calendar.setTimeInMillis(System.currentTimeMillis());
		final String text = String.format(Locale.US, "%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A null timeText skips the update instead of throwing.
				if (activity.timeText != null) {
					activity.timeText.setText(text);
				}
			}
		});
	}
}
