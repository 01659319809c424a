package com.lanveria.texaspoker.application.module.roombankrupt;

import android.content.DialogInterface;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import java.util.TreeMap;

/**
 * While the "taking the reward" dialog shows, tells the server the reward was taken
 * ("Bankrupt.dole"); the dialog closes when it has answered.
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
				activity.runOnUiThread(new Runnable() {
					public void run() {
						adapter.claimable = false;
						adapter.dialog.dismiss();
					}
				});
			}
		}.start();
	}
}
