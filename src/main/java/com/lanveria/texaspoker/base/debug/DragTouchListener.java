package com.lanveria.texaspoker.base.debug;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the overlay window: the offset of the finger inside the view is kept on touch down, and
 * every move puts the window's corner at the finger's screen position minus that offset.
 */
class DragTouchListener implements View.OnTouchListener {

	final DebugService service;

	DragTouchListener(DebugService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		service.x = event.getRawX();
		service.y = event.getRawY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			service.touchOffsetX = event.getX();
			service.touchOffsetY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			service.updateFloatPosition();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			service.updateFloatPosition();
			service.touchOffsetX = 0;
			service.touchOffsetY = 0;
			return true;
		default:
			return false;
		}
	}
}
