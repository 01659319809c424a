/*
 * Gesture callbacks for WheelScroller: a fling starts the shared Scroller's fling and begins the
 * handler's message loop, while drags are left to WheelScroller's own ACTION_MOVE handling.
 */
package com.lanveria.customer.service.widget.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final WheelScroller scroller;
	
	WheelGestureListener(WheelScroller scroller) {
		this.scroller = scroller;
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling starts at y 0, so lastScrollY is reset so that the handler's first delta is
        // measured from that start.
        scroller.lastScrollY = 0;
        scroller.scroller.fling(0, scroller.lastScrollY, 0, (int)-velocityY, 
                0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        scroller.sendScrollMessage(0);
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
}
