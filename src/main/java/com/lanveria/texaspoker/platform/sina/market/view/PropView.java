/*
 * Shows the market's prop items in a grid and fills it either from data cached on the activity's
 * MarketHook or by sending a PropRequest. The constructor gets the hook's PropManager, looks up
 * the grid and then loads data. init hands both the request result and the cached data to a
 * PropDataCallback bound to this view, and setItems installs a list. The activity's current hook
 * must be a MarketHook, or the casts fail.
 */
package com.lanveria.texaspoker.platform.sina.market.view;

import android.widget.GridView;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.application.module.newmarket.PropRequest;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.widget.ContentView;
import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.platform.sina.hook.MarketHook;
import com.lanveria.texaspoker.platform.sina.market.data.PropItem;
import com.lanveria.texaspoker.platform.sina.market.manager.PropManager;
import com.lanveria.texaspoker.platform.sina.market.view.callback.PropDataCallback;
import com.lanveria.texaspoker.platform.sina.popupwindow.PropDetailPopup;

import java.util.List;

public class PropView extends ContentView {
	MarketActivity activity;
	public List items;
	PropManager manager;
	private GridView gridView;
	public PropAdapter adapter;
	
	public PropView(MarketActivity activity, int layoutID) {
		super(layoutID);
		this.activity = activity;
		manager = ((MarketHook)activity.currentHook).getPropManager();
		// initUI runs before init, so gridView is already found when data arrives.
		initUI();
		init();
	}
	
	final void showPropDetail(PropItem info) {
		activity.openPopupWindow(4587, new PropDetailPopup(activity, info));
	}

	public void changeType(int type) {
		
	}
	
	/**
	 * Each call builds a new adapter and item click listener over the given list, replacing the
	 * previous ones.
	 */
	public void setItems(List list) {
		items = list;
		adapter = new PropAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PropItemClickListener(this, list));
	}

	public void init() {
		CacheConfig cc = new CacheConfig(); 
		// 没有缓存数据时发起请求，否则直接使用缓存数据
		if (((MarketHook)activity.currentHook).cachedPropData==null) {
			ImageLoader.request(PropRequest.class, 0, cc, new PropDataCallback(
					activity,
					1, this), 0);
		} else {
			new PropDataCallback(activity, 1, this)
			.handleResult(((MarketHook)activity.currentHook).cachedPropData, cc);
		}
	}

	public void initUI() {
		gridView = (GridView) content.findViewById(R.id.prop_list);
	}

	public void setListener() {
	}

}
