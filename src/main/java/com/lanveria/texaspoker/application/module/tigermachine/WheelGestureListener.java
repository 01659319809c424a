package com.lanveria.texaspoker.application.module.tigermachine;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Flings of a wheel: the scroller goes on scrolling with the fling's speed on its thread.
 */
public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final WheelScroller wheelScroller;

	public WheelGestureListener(WheelScroller wheelScroller) {
		this.wheelScroller = wheelScroller;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scrolling itself is done in WheelScroller.onTouchEvent.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		wheelScroller.lastScrollY = 0;
		wheelScroller.scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		wheelScroller.resumeRunning();
		return true;
	}
}
