package com.lanveria.texaspoker.application.module.tigermachine;

/**
 * The wheel's side of its scroller: moves the items while scrolling, settles on an item when
 * the scroll ends between two, and tells the wheel's listeners when scrolling starts, ends, and
 * when the item changed.
 */
public class WheelScrollHandler implements WheelScrollCallback {
	/** Smallest leftover offset that is still scrolled away when justifying. */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	private final WheelView wheel;

	public WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	public void onStarted() {
		wheel.scrolling = true;
		wheel.scrollPerformed = true;
		if (wheel.scrollListener != null) {
			wheel.scrollListener.onScrollingStarted(wheel);
		}
	}

	public void onScroll(int distance) {
		if (wheel.adapter == null || wheel.adapter.getItemsCount() == 0) {
			return;
		}
		wheel.doScroll(distance);
	}

	public void onFinished() {
		if (wheel.scrollPerformed) {
			if (wheel.scrollListener != null) {
				wheel.scrollListener.onScrollingFinished(wheel);
			}
			wheel.scrollPerformed = false;
		}
		wheel.scrolling = false;
		wheel.scrollOffset = 0;
		if (wheel.itemListener != null && wheel.currentItem != wheel.lastItem) {
			wheel.itemListener.onItemChanged(wheel, wheel.lastItem, wheel.currentItem);
		}
		wheel.lastItem = wheel.currentItem;
		wheel.postInvalidate();
	}

	public void onJustify() {
		if (Math.abs(wheel.scrollOffset) > MIN_DELTA_FOR_SCROLLING) {
			wheel.scroller.scroll(wheel.scrollOffset, 0);
		}
	}
}
