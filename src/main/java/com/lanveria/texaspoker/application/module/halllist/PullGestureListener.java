package com.lanveria.texaspoker.application.module.halllist;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** HallListView takes a gesture for itself only when it is mostly vertical. */
class PullGestureListener extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
