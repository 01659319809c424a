package com.lanveria.texaspoker.base.common;

import android.view.View;

/**
 * Touch listeners for the settings screen: the pressed look of TouchFeedback.
 */
public class boyaatouch {

	public static View.OnTouchListener getViewTouchListener() {
		return TouchFeedback.getInstance();
	}

	public static View.OnTouchListener getButtonTouchListener() {
		return TouchFeedback.getInstance();
	}
}
