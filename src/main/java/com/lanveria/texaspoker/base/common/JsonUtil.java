package com.lanveria.texaspoker.base.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helper of the activity-centre screens: the TouchFeedback pressed look (darkened while
 * held, clicks still fire).
 */
public class JsonUtil implements View.OnTouchListener {

	private static final JsonUtil instance = new JsonUtil();

	public static JsonUtil getInstance() {
		return instance;
	}

	public static JsonUtil getTouchListener() {
		return instance;
	}

	public static JsonUtil createTouchListener() {
		return new JsonUtil();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			TouchFeedback.setPressedLook(v, true);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			TouchFeedback.setPressedLook(v, false);
		}
		return false;
	}
}
