package com.lanveria.texaspoker.application.module.newmarket;

import android.app.Activity;

import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.upload.StatReporter;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Fetches the market's goods of one type ahead of time ("Goods.get") and keeps the reply in the
 * pref "market_goods_<type>", so the market opens with its goods at once. The fetch is counted
 * under the given statistics id.
 */
public class NewMarketTask {
	public static final String METHOD = "Goods.get";
	final Activity activity;
	private TreeMap<String, Object> params;

	public NewMarketTask(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		params = new TreeMap<String, Object>();
		params.put("pg", 0);
	}

	public void request(final int type, int statId) {
		if (params == null)
			init();
		params.put("type", type);
		StatReporter.report(statId, false);
		new PhpTask(METHOD, params, 15000, null) {
			String goods;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				if (ret == null || ret == JSONObject.NULL)
					return false;
				goods = ret.toString();
				return true;
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome == 0)
					ImageLoader.putString("market_goods_" + type, goods);
			}
		}.start();
	}
}
