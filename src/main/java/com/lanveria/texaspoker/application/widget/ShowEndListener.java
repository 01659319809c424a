package com.lanveria.texaspoker.application.widget;

/**
 * Told when a MultilineVerticalFlipView has shown all of its text.
 */
public interface ShowEndListener {
	void onShowEnd();
}
