/*
 * On button 0, sends Bankrupt.dole in a PhpTask with a 15-second timeout and an empty-text loading
 * dialog; the relief counts as granted only when the reply's ret.result is 1.
 */
package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;
import com.lanveria.texaspoker.base.config.AppConfig;

/**
 * The relief fund offer: "claim" (button 0) asks the server for the relief ("Bankrupt.dole");
 * once granted, the player's coins are reloaded.
 */
class ReliefPopupListener implements OnPopupClickListener {
	public static final String METHOD = "Bankrupt.dole";
	final HallActivity activity;

	ReliefPopupListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int popupId, int button) {
		if (button != 0)
			return;
		new PhpTask(METHOD, null, 15000, new HallCallback(activity) {
			@Override
			public void onSucceed() {
				// The relief is marked as taken in both PlayerData and AppConfig before the coin
				// reload, even when the screen is already closing.
				PlayerData.getInstance().reliefReceived = true;
				AppConfig.getInstance().reliefState = 1;
				if (!activity.isFinishing() && activity.hallManager != null)
					activity.hallManager.requestUserInfo(new UserInfoCallback(activity));
			}
		}) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				// A ret that is not an object, or whose result is not 1, gives outcome 1, so the
				// callback's onFailed runs instead.
				if (ret instanceof org.json.JSONObject)
					return ((org.json.JSONObject) ret).optInt("result", 0) == 1;
				return false;
			}
		}.start(activity, "");
	}
}
