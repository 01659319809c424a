package com.lanveria.texaspoker.application.manager;

import android.app.Activity;

import com.lanveria.texaspoker.application.module.match.NewMatchActivity;

import java.lang.ref.WeakReference;

/**
 * Refreshes the match screen after a redeem code was accepted (a code can give money or match
 * tickets). The match screen registers itself while it is open.
 */
public class RedeemManager {
	private static WeakReference<NewMatchActivity> matchScreen;

	public static void register(NewMatchActivity activity) {
		matchScreen = activity == null ? null : new WeakReference<NewMatchActivity>(activity);
	}

	public static void onCodeRedeemed(Activity source) {
		final NewMatchActivity screen = matchScreen == null ? null : matchScreen.get();
		if (screen == null || screen.isFinishing())
			return;
		screen.runOnUiThread(new Runnable() {
			public void run() {
				screen.refreshMoney();
				screen.refreshMatchesForce();
			}
		});
	}
}
