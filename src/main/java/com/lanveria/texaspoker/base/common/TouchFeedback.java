package com.lanveria.texaspoker.base.common;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pressed look for any view: while a finger is down the view (its image or background) is
 * darkened; it returns to normal on release or cancel. The touch is not consumed, so click
 * listeners still fire. One shared instance serves all views; create() gives a separate one.
 */
public class TouchFeedback implements View.OnTouchListener {

	private static final int PRESSED_COLOR = Color.argb(90, 0, 0, 0);
	private static final TouchFeedback shared = new TouchFeedback();

	public static TouchFeedback getInstance() {
		return shared;
	}

	public static TouchFeedback getListener() {
		return shared;
	}

	public static TouchFeedback getTouchListener() {
		return shared;
	}

	public static TouchFeedback getButtonTouchListener() {
		return shared;
	}

	public static TouchFeedback getPressListener() {
		return shared;
	}

	public static TouchFeedback obtain() {
		return shared;
	}

	public static TouchFeedback create() {
		return new TouchFeedback();
	}

	public static TouchFeedback createListener() {
		return new TouchFeedback();
	}

	public static TouchFeedback createTouchListener() {
		return new TouchFeedback();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressedLook(v, true);
			break;
		case MotionEvent.ACTION_MOVE:
			// leaving the view releases the look, as a click would not fire there
			if (event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth()
					|| event.getY() > v.getHeight()) {
				setPressedLook(v, false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressedLook(v, false);
			break;
		default:
			break;
		}
		return false;
	}

	static void setPressedLook(View v, boolean pressed) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			if (pressed) {
				((ImageView) v).setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
			} else {
				((ImageView) v).clearColorFilter();
			}
			return;
		}
		Drawable bg = v.getBackground();
		if (bg != null) {
			if (pressed) {
				bg.setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
			} else {
				bg.clearColorFilter();
			}
			v.invalidate();
		} else {
			v.setAlpha(pressed ? 0.7f : 1.0f);
		}
	}
}
