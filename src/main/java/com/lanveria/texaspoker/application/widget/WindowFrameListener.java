package com.lanveria.texaspoker.application.widget;

/**
 * Told of the presses on a WindowFrameView's tabs, close button and back view.
 */
public interface WindowFrameListener {
	void onLeftTabClick();

	void onRightTabClick();

	void onCloseClick();

	void onBackClick();
}
