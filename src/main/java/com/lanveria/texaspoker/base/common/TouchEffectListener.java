package com.lanveria.texaspoker.base.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed look for buttons and text links (darkened while held); clicks still fire.
 */
public class TouchEffectListener implements View.OnTouchListener {

	private static final TouchEffectListener instance = new TouchEffectListener();

	public static TouchEffectListener getInstance() {
		return instance;
	}

	public static TouchEffectListener getButtonInstance() {
		return instance;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return TouchFeedback.getInstance().onTouch(v, event);
	}
}
