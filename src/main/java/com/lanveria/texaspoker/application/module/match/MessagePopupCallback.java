package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.popupwindow.ClickCallback;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** Closing an error tip shows the current money again (a failed sign-up may have changed it). */
class MessagePopupCallback implements OnPopupClickListener, ClickCallback {
	final NewMatchActivity activity;

	MessagePopupCallback(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onClick(int popupId, int button) {
		activity.refreshMoney();
	}
}
