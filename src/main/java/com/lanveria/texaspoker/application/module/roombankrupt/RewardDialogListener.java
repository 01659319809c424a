/*
 * The server call runs on its own thread with empty parameters and a 15000 ms timeout. The outcome
 * is applied on the UI thread, where a taken reward clears the adapter's claimable flag and every
 * outcome dismisses adapter.dialog.
 */
package com.lanveria.texaspoker.application.module.roombankrupt;

import android.content.DialogInterface;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * While the "taking the reward" dialog shows, tells the server the reward was taken
 * ("Bankrupt.dole"); the dialog closes when it has answered, and a refusal or a network error is
 * shown.
 */
class RewardDialogListener implements DialogInterface.OnShowListener {
	static final String METHOD = "Bankrupt.dole";
	final BankruptRewardAdapter adapter;
	final LanveriaActivity activity;

	RewardDialogListener(BankruptRewardAdapter adapter, LanveriaActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	public void onShow(DialogInterface dialog) {
		new Thread("bankrupt-dole") {
			@Override
			public void run() {
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, METHOD, new TreeMap<String, Object>(), 15000);
				// Only a zero code with a "ret" object counts as a reply. The reward is taken only
				// when ret.result is the string "1"; a missing result defaults to "0", a refusal.
				final JSONObject ret = response.code == 0 ? JsonUtil.getJsonObject(response.body, "ret") : null;
				final boolean taken = ret != null && "1".equals(JsonUtil.getString(ret, "result", "0"));
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (taken) {
							adapter.claimable = false;
						} else {
							// A refusal shows the server's msg; with no reply or an empty msg, the
							// network-error text is shown instead.
							String msg = ret == null ? "" : JsonUtil.getString(ret, "msg", "");
							LanveriaApp.getApplication().showToast("".equals(msg) ? activity.getString(R.string.net_error) : msg);
						}
						adapter.dialog.dismiss();
					}
				});
			}
		}.start();
	}
}
