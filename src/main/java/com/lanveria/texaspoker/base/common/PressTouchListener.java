package com.lanveria.texaspoker.base.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the view slightly while it is held (a "pressed in" button), restoring it on release.
 */
public class PressTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			v.setScaleX(0.95f);
			v.setScaleY(0.95f);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			v.setScaleX(1.0f);
			v.setScaleY(1.0f);
		}
		return false;
	}
}
