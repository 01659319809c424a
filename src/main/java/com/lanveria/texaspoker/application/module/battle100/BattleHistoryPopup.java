package com.lanveria.texaspoker.application.module.battle100;

import com.lanveria.texaspoker.application.popupwindow.OthersPopup;
import com.lanveria.texaspoker.core.R;

/**
 * The last rounds' results of the Battle100 table. Opening it asks the server for the history;
 * the list arrives through setList.
 */
public class BattleHistoryPopup extends OthersPopup {
	public BattleHistoryPopup(Battle100Activity activity) {
		super(activity);
		setTitle(activity.getString(R.string.battle100_history));
		if (activity.socketClient != null) {
			activity.setHistoryListener(this);
		}
	}
}
