/*
 * Receives the result of a prop list request for a MarketActivity. On success, the items from
 * PropRequest are copied. If the current hook is a MarketHook, the copy is cached there.
 * handleResult then gives the list to the hook's prop manager and to the PropView. Failures other
 * than an abort show a network error toast while the activity is still running.
 */
package com.lanveria.texaspoker.platform.sina.market.view.callback;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.newmarket.MarketItem;
import com.lanveria.texaspoker.application.module.newmarket.PropRequest;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.platform.sina.hook.MarketHook;
import com.lanveria.texaspoker.platform.sina.market.view.PropView;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the prop list request of the market's prop page (type 1): the loaded props are kept
 * on the MarketHook and shown by the PropView.
 */
public class PropDataCallback implements ResultCallback {
	private final MarketActivity activity;
	private final int type;
	private final PropView view;

	public PropDataCallback(MarketActivity activity, int type, PropView view) {
		this.activity = activity;
		this.type = type;
		this.view = view;
	}

	/** Shows the props (a list of MarketItem) in the view. */
	public void handleResult(List<?> data, CacheConfig config) {
		// Returns quietly once the activity is finishing or the view is missing, so a late reply
		// changes no screen.
		if (activity == null || activity.isFinishing() || view == null)
			return;
		// A null result becomes an empty list. The new list is separate from the caller's list,
		// and the prop manager and the view both receive this same list.
		List<Object> items = data == null ? new ArrayList<Object>() : new ArrayList<Object>(data);
		if (activity.currentHook instanceof MarketHook)
			((MarketHook) activity.currentHook).getPropManager().setItems(items);
		view.setItems(items);
	}

	@Override
	public void onSucceed() {
		// PropRequest.getItems() is copied into a new list, which is both the hook's cached data
		// and the list passed on to be shown.
		List<MarketItem> items = new ArrayList<MarketItem>(PropRequest.getItems());
		if (activity.currentHook instanceof MarketHook)
			((MarketHook) activity.currentHook).cachedPropData = items;
		handleResult(items, null);
	}

	private void error() {
		if (activity != null && !activity.isFinishing())
			LanveriaApp.getApplication().showToast(activity.getString(R.string.network_err));
	}

	@Override
	public void onFailed() {
		error();
	}

	/**
	 * An abort shows nothing, unlike the other failure callbacks, which all call error().
	 */
	@Override
	public void onAbort(String reason) {
	}

	@Override
	public void onJsonError(String reason) {
		error();
	}

	@Override
	public void onNetWorkError(String reason) {
		error();
	}

	@Override
	public void onUserDefineError(int errorCode, String reason) {
		error();
	}
}
