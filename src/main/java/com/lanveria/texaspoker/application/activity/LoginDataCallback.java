package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.php.PhpApi;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The player's data fetched right after login ("ret" of the reply) is stored in PlayerData; the
 * hall shows the coins and the new-player gift.
 */
class LoginDataCallback implements PhpApi.SuccessListener {
	final HallActivity activity;

	LoginDataCallback(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject ret) {
		if (ret != null) {
			JSONObject user = ret.optJSONObject("aUser");
			if (user == null)
				user = ret;
			PlayerData playerData = PlayerData.getInstance();
			for (Iterator<String> keys = user.keys(); keys.hasNext();) {
				String key = keys.next();
				playerData.put(key, user.opt(key));
			}
		}
		if (activity.isFinishing() || activity.playerData == null)
			return;
		activity.updateMoney();
		if (PlayerData.getInstance().isNewUser())
			activity.checkNewUserGift();
	}
}
