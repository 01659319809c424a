package com.lanveria.modelingfield.samllgame;

import android.os.Handler;
import android.os.Looper;

/** The game screen's main-thread handler, for its delayed start. */
class DraftHandler extends Handler {
	final DraftActivity activity;

	DraftHandler(DraftActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
