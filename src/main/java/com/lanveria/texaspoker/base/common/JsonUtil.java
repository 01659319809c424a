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
		return TouchFeedback.getInstance().onTouch(v, event);
	}
}
