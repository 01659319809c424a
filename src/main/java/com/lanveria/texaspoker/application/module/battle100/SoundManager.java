package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.popupwindow.OthersPopup;
import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;

import java.util.List;

/** A player list from the server: the open list popup shows it. */
class SoundManager implements Runnable {
	final Battle100Activity activity;
	final PopupWindowBase popup;
	final int type;
	final List<List<Object>> list;

	SoundManager(Battle100Activity activity, PopupWindowBase popup, int type, List<List<Object>> list) {
		this.activity = activity;
		this.popup = popup;
		this.type = type;
		this.list = list;
	}

	public void run() {
		if (activity.isFinishing() || popup == null || !popup.isShowing()) {
			return;
		}
		if (popup instanceof OthersPopup) {
			// the others list or, while it is open, the history popup (a kind of OthersPopup)
			((OthersPopup) popup).setList(type, list);
		}
	}
}
