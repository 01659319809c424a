package com.lanveria.texaspoker.application.module.newmarket;

import android.os.Bundle;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.Route;

/**
 * Entry of the market used by the hall: opens the market screen at the tab asked for (extra
 * "market_param_tab") and closes.
 */
public class NewMarketActivity extends LanveriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int tab = getIntent().getIntExtra("market_param_tab", 0);
		Route.startMarketTab(this, tab);
		finish();
	}
}
