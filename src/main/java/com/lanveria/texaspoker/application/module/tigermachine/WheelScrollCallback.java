package com.lanveria.texaspoker.application.module.tigermachine;

/**
 * What WheelScroller reports to its wheel while scrolling.
 */
public interface WheelScrollCallback {
	/** Scrolled by distance pixels (positive downwards). */
	void onScroll(int distance);

	/** A scroll (touch or animated) has begun. */
	void onStarted();

	/** The scroll has ended. */
	void onFinished();

	/** Touch or animation ended between items: the wheel should settle on an item. */
	void onJustify();
}
