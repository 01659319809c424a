package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.popupwindow.ClickCallback;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** "A match is still in progress": button 0 goes back into the cached room. */
class ConnectCallback implements ClickCallback, OnPopupClickListener {
	final NewMatchActivity activity;

	ConnectCallback(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onClick(int popupId, int button) {
		if (button == 0) {
			activity.rejoinCachedRoom(activity.ttype);
		}
	}
}
