package com.lanveria.texaspoker.platform.sina.hook;

import com.lanveria.texaspoker.application.module.newmarket.MarketItem;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketPresenter;
import com.lanveria.texaspoker.platform.sina.market.manager.PropManager;

import java.util.List;

/**
 * Market hook of the Sina platform: keeps the prop list once loaded (so the prop page does not
 * ask the server again while the market is open) and the platform's prop manager.
 */
public class MarketHook extends MarketPresenter {
	/** Props on sale as last loaded, or null before the first load. */
	public List<MarketItem> cachedPropData;
	private final PropManager propManager = new PropManager();

	public PropManager getPropManager() {
		return propManager;
	}

	@Override
	public void onDestroy() {
		cachedPropData = null;
		propManager.clear();
		super.onDestroy();
	}
}
