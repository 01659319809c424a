package com.lanveria.customer.service.widget.wheel;

/**
 * Hears a wheel start and stop turning.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
