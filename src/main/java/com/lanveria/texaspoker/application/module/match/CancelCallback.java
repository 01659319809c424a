package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.popupwindow.ClickCallback;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** Closing a match message reloads the MTT list, since the message tells of a change. */
class CancelCallback implements OnPopupClickListener, ClickCallback {
	final NewMatchActivity activity;

	CancelCallback(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onClick(int popupId, int button) {
		activity.refreshMatchesDelayed();
	}
}
