package com.lanveria.common;

import android.view.View;

import com.lanveria.texaspoker.base.common.TouchFeedback;

/** The pressed look of version B's buttons: App A's shared TouchFeedback. */
public class ButtonTouchEffect {

	public static View.OnTouchListener getTouchListener() {
		return TouchFeedback.getInstance();
	}
}
