package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.popupwindow.MoneyUpdateListener;

/**
 * A coin change made in a hall popup (won or lost amount) is added to the player's coins and
 * shown.
 */
class HallMoneyUpdateListener implements MoneyUpdateListener {
	final HallActivity activity;

	HallMoneyUpdateListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate(long values) {
		PlayerData playerData = PlayerData.getInstance();
		long money = playerData.getMmoney() + values;
		playerData.put("mmoney", Long.valueOf(money < 0 ? 0 : money));
		if (!activity.isFinishing())
			activity.updateMoney();
	}
}
