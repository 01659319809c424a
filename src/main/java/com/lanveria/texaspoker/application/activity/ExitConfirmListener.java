package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/**
 * Leaving while a match is running or queued: "exit" (button 0) leaves the game.
 */
class ExitConfirmListener implements OnPopupClickListener {
	final HallActivity activity;

	ExitConfirmListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int popupId, int button) {
		if (button == 0)
			activity.logoutAll();
	}
}
