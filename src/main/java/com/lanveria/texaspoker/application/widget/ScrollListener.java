package com.lanveria.texaspoker.application.widget;

/**
 * Told of the horizontal position and scroll state of a HorizontalBarScrollView.
 */
public interface ScrollListener {
	void onScroll(int position, ScrollState state);
}
