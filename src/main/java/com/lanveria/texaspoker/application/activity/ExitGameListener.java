package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/**
 * The exit question of the hall: the confirming button (0) leaves the game.
 */
class ExitGameListener implements OnPopupClickListener {
	final HallActivity activity;

	ExitGameListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int popupId, int button) {
		if (button == 0)
			activity.logoutAll();
	}
}
