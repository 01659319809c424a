/*
 * Applies WheelScroller events to the wheel. It updates the scrolling flags and scrollingOffset,
 * and on release starts a scroll that works off the remaining offset.
 */
package com.lanveria.customer.service.widget.wheel;

class WheelViewScrollListener implements WheelScroller.ScrollListener {
    
    final WheelView wheelView;
    
    WheelViewScrollListener(WheelView wheelView) {
    	this.wheelView = wheelView;
    }

	@Override
	public void onScrollStart() {
		
		wheelView.isScrollingPerformed = true;
        wheelView.notifyScrollStarted();
	}

	@Override
	public void onScroll(int distance) {
        wheelView.doScroll(distance);
        int height = wheelView.getHeight();
        // The offset is held within one view height. Example: with height 200, an offset of 250
        // becomes 200 and the running animation stops.
        if (wheelView.scrollingOffset > height) {
        	wheelView.scrollingOffset = height;
        	wheelView.scroller.stopScrolling();
        } else if (wheelView.scrollingOffset < -height) {
        	wheelView.scrollingOffset = -height;
        	wheelView.scroller.stopScrolling();
        }
	}

	@Override
	public void onScrollEnd() {
		if (wheelView.isScrollingPerformed) {
			wheelView.notifyScrollFinished();
            wheelView.isScrollingPerformed = false;
        }
		wheelView.scrollingOffset = 0;
        wheelView.invalidate();
	}

	@Override
	public void onTouchRelease() {
		// Offsets of 1 pixel or less are left for onScrollEnd to reset. Passing time 0 means the
		// 400 ms default.
		if (Math.abs(wheelView.scrollingOffset) > 1) {
        	wheelView.scroller.startScroll(wheelView.scrollingOffset, 0);
        }
	}
}
