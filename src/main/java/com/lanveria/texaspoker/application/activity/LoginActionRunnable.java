package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.huodong.PromoCmdSender;
import com.lanveria.texaspoker.base.async.BackgroundTask;

/**
 * Cross-promotion start (extras actid, appid, toappid): claims the promotion reward from the
 * promo server and tells the player how much was won.
 */
class LoginActionRunnable extends BackgroundTask {
	final LoginActivity activity;
	final String actId;
	final String appId;
	final String toAppId;
	int reward = -200;

	LoginActionRunnable(LoginActivity activity, String actId, String appId, String toAppId) {
		this.activity = activity;
		this.actId = actId;
		this.appId = appId;
		this.toAppId = toAppId;
	}

	public void onThreadRun() {
		reward = PromoCmdSender.getReward(actId, appId, toAppId, "" + PlayerData.getInstance().getMid());
	}

	public void onAfterUIRun() {
		if (reward > 0 && !activity.isFinishing())
			LanveriaApp.getApplication().showToast("+" + reward);
	}

	public void onUIBackPressed() {
	}
}
