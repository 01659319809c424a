package com.lanveria.texaspoker.application.module.set;

import java.util.TreeMap;

import org.json.JSONObject;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.config.UserConfig;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * Sends the server-side settings (PC login ban, push) and, when asked, closes the screen
 * afterwards. A refused PC-login-ban change is put back on the switch.
 */
class SyncCallback extends BackgroundTask {
	private final SetActivity activity;
	private final boolean finish;
	private final boolean pcLoginBan;
	private final boolean push;
	private boolean success = false;

	SyncCallback(SetActivity activity, boolean finish) {
		this.activity = activity;
		this.finish = finish;
		this.pcLoginBan = activity.pcLoginBanEnabled;
		this.push = activity.pushEnabled;
	}

	@Override
	public void onThreadRun() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("pcLoginBan", pcLoginBan ? 1 : 0);
		params.put("push", push ? 1 : 0);
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, "Misc.setUserField", params, 10000);
		if (response.code == 0) {
			JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
			success = ret != null && "1".equals(JsonUtil.getString(ret, "result", "0"));
		}
		if (success) {
			// the server now holds this ban; the next opening of the settings shows it
			PlayerData.getInstance().put("pcLoginBan", pcLoginBan ? 1 : 0);
		}
	}

	@Override
	public void onAfterUIRun() {
		// Only a ban that differs from the server's was changed here; a failed send of anything
		// else (push, or the close) leaves the switch alone.
		if (!success && activity.pcLoginBanEnabled == pcLoginBan
				&& pcLoginBan != UserConfig.getInstance().isPcLoginBanned()) {
			activity.pcLoginBanEnabled = !pcLoginBan;
			PcLoginBanCheckedListener.reverting = true;
			activity.setPcLoginBanChecked(!pcLoginBan);
			PcLoginBanCheckedListener.reverting = false;
		}
		if (finish) {
			activity.finish();
		}
	}

	@Override
	public void onUIBackPressed() {
		if (finish) {
			activity.finish();
		}
	}
}
