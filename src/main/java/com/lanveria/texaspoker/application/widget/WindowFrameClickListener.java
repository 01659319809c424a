/*
 * Routes clicks from a WindowFrameView's child views by resource id. A tab press sets the selected
 * states of both tabs as a pair before the listener is told. Close and back go only to the
 * listener when one is set, and clicks with other ids do nothing.
 */
package com.lanveria.texaspoker.application.widget;

import android.app.Activity;
import android.view.View;

import com.lanveria.texaspoker.core.R;

/**
 * Passes a press in a WindowFrameView to its listener. Without a listener, close and back finish
 * the screen the frame is in.
 */
public class WindowFrameClickListener implements View.OnClickListener {
	final WindowFrameView frame;

	public WindowFrameClickListener(WindowFrameView frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener is read on every click, so one set after this object was built still takes
		// effect.
		WindowFrameListener listener = frame.listener;
		if (id == R.id.tab1) {
			frame.getLeftTabButton().setSelected(true);
			frame.getRightTabButton().setSelected(false);
			if (listener != null) {
				listener.onLeftTabClick();
			}
		} else if (id == R.id.tab2) {
			frame.getLeftTabButton().setSelected(false);
			frame.getRightTabButton().setSelected(true);
			if (listener != null) {
				listener.onRightTabClick();
			}
		} else if (id == R.id.close || id == R.id.back) {
			if (listener != null) {
				if (id == R.id.close) {
					listener.onCloseClick();
				} else {
					listener.onBackClick();
				}
			} else if (frame.getContext() instanceof Activity) {
				((Activity) frame.getContext()).finish();
			}
		}
	}
}
