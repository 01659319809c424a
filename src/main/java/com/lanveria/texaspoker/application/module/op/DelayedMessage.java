package com.lanveria.texaspoker.application.module.op;

import android.view.View;

import com.lanveria.texaspoker.application.activity.ActivityMessage;
import com.lanveria.texaspoker.core.R;

/**
 * Splash message posted 1.5 s after start: the loading hint of the splash screen appears, so
 * the player sees the game is starting while it waits for the login screen.
 */
class DelayedMessage extends ActivityMessage {
	final OpeningShowActivity activity;

	DelayedMessage(OpeningShowActivity activity, int what, Object obj) {
		super(what, obj);
		this.activity = activity;
	}

	@Override
	public void onMsg(int what, Object obj) {
		if (activity.isFinishing())
			return;
		View hint = activity.findViewById(R.id.loadingView);
		if (hint != null)
			hint.setVisibility(View.VISIBLE);
	}
}
