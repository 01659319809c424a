/*
 * Hides the soft keyboard and takes focus from the name field on each finger-down on the view it
 * is set on.
 */
package com.lanveria.texaspoker.application.module.register;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the empty part of the register screen closes the keyboard.
 */
class TouchDismissListener implements View.OnTouchListener {
	final RegisterActivity activity;

	TouchDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.nameEdit != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
			activity.nameEdit.clearFocus();
		}
		// Returns false so the touch is not consumed and the view's own handling still runs.
		return false;
	}
}
