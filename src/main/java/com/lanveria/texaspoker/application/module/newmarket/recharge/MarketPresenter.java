package com.lanveria.texaspoker.application.module.newmarket.recharge;

import android.os.Bundle;

import com.lanveria.texaspoker.application.hook.ActivityHook;
import com.lanveria.texaspoker.application.module.pushpay.PushPayManager;

/**
 * Presenter of the market screen; the platform's market hook extends it. It opens the market at
 * the tab asked for by the intent (extra "market_param_tab") and hands the pay results pushed to
 * the screen (broadcasts 501/502) to its PushPayManager.
 */
public class MarketPresenter extends ActivityHook<MarketActivity> {
	private PushPayManager<MarketActivity> pushPayManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity != null && activity.getIntent() != null)
			MarketActivity.selectedTab = activity.getIntent().getIntExtra("market_param_tab", MarketActivity.selectedTab);
		pushPayManager = new PushPayManager<MarketActivity>(activity);
		pushPayManager.bind(new MarketPayCallback(activity));
	}

	@Override
	public void onBroadcast(int what, int arg, String message, Bundle data) {
		if ((what == 501 || what == 502) && pushPayManager != null)
			pushPayManager.handlePayResult(what == 502 ? arg + 10 : arg, message);
	}
}
