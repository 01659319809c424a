package com.lanveria.texaspoker.application.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * The light over the 100-player entry passes its touches on: pressed state to the entry, and a
 * tap to the entry's click.
 */
class Battle100TouchListener implements View.OnTouchListener {
	final HallActivity activity;

	Battle100TouchListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View entry = activity.battle100Entry;
		if (entry == null || entry.getVisibility() != View.VISIBLE)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			entry.setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			entry.setPressed(false);
			entry.performClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			entry.setPressed(false);
			break;
		default:
			break;
		}
		return true;
	}
}
