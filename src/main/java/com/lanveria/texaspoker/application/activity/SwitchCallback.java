package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.php.PhpApi;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The player's user fields (feature switches such as push or PC-login ban) have arrived: they
 * are stored in PlayerData for the screens that read them.
 */
class SwitchCallback implements PhpApi.SuccessListener {
	final HallActivity activity;

	SwitchCallback(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject ret) {
		if (ret == null)
			return;
		PlayerData playerData = PlayerData.getInstance();
		for (Iterator<String> keys = ret.keys(); keys.hasNext();) {
			String key = keys.next();
			if ("result".equals(key))
				continue;
			playerData.put(key, ret.opt(key));
		}
	}
}
