package com.lanveria.texaspoker.application.widget;

/**
 * Scroll state of a HorizontalBarScrollView.
 */
public enum ScrollState {
	IDLE, TOUCH_SCROLL, SCROLL_DOWN
}
