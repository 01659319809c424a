package com.lanveria.texaspoker.application.module.newmarket.recharge;

import android.os.Bundle;

import com.lanveria.texaspoker.application.hook.ActivityHook;

/**
 * Presenter of the market screen; the platform's market hook extends it. It opens the market at
 * the tab asked for by the intent (extra "market_param_tab").
 */
public class MarketPresenter extends ActivityHook<MarketActivity> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity != null && activity.getIntent() != null)
			MarketActivity.selectedTab = activity.getIntent().getIntExtra("market_param_tab", MarketActivity.selectedTab);
	}
}
