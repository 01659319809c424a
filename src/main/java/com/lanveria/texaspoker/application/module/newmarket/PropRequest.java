/*
 * Fetches one page of props on sale and turns each reply object into a MarketItem. Only outcome 0
 * replaces the shared static list that getItems returns, so a failed page keeps the previous one.
 */
package com.lanveria.texaspoker.application.module.newmarket;

import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.config.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the props on sale in the market ("Goods.get", type 2 = props, by page), started through
 * ImageLoader.request / RequestManager. The items are kept in getItems(); a ResultCallback given as
 * callback is told the outcome.
 */
public class PropRequest implements RequestManager.Request {
	public static final String METHOD = "Goods.get";
	public static final int TYPE_PROP = 2;
	/**
	 * Shared by all instances and swapped whole by setItems under the class lock.
	 */
	private static List<MarketItem> items = new ArrayList<MarketItem>();

	public static synchronized List<MarketItem> getItems() {
		return items;
	}

	static synchronized void setItems(List<MarketItem> list) {
		items = list;
	}

	@Override
	public void send(int page, CacheConfig config, Object callback, int flag) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", TYPE_PROP);
		params.put("pg", page);
		// Any other callback, null included, becomes null, and onDone then returns before telling
		// anyone.
		final ResultCallback resultCallback = callback instanceof ResultCallback ? (ResultCallback) callback : null;
		new PhpTask(METHOD, params, 15000, null) {
			List<MarketItem> list = new ArrayList<MarketItem>();

			@Override
			protected boolean onReply(Object ret) throws Exception {
				// Takes a bare array or an object's "list" array; anything else is refused.
				JSONArray array = ret instanceof JSONArray ? (JSONArray) ret
						: ret instanceof JSONObject ? ((JSONObject) ret).optJSONArray("list") : null;
				if (array == null)
					return false;
				for (int i = 0; i < array.length(); i++) {
					JSONObject goods = array.optJSONObject(i);
					// Non-object entries are skipped, so [obj, 5, obj] yields two items.
					if (goods != null)
						list.add(new MarketItem(goods));
				}
				return true;
			}

			@Override
			protected void onDone(int outcome) {
				// Even an empty array replaces the list when the outcome is 0.
				if (outcome == 0)
					setItems(list);
				if (resultCallback == null)
					return;
				if (outcome == 0)
					resultCallback.onSucceed();
				else if (outcome == -1)
					resultCallback.onNetWorkError(METHOD);
				else if (outcome == -2)
					resultCallback.onJsonError(METHOD);
				else
					resultCallback.onFailed();
			}
		}.start();
	}
}
