package com.lanveria.texaspoker.application.module.hall;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of the hall's help entry: dimmed while pressed, and a tap (release inside)
 * opens the help.
 */
class FaqTouchListener implements View.OnTouchListener {
	final HallEntry_FAQ entry;

	FaqTouchListener(HallEntry_FAQ entry) {
		this.entry = entry;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.6f);
			return true;
		case MotionEvent.ACTION_UP:
			v.setAlpha(1f);
			if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight())
				entry.onClick();
			return true;
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			return true;
		default:
			return true;
		}
	}
}
