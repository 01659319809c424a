package com.lanveria.texaspoker.platform.sina.market.view;

import android.widget.ListView;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.module.userinfo.GoodsList;
import com.lanveria.texaspoker.application.widget.ContentView;
import com.lanveria.texaspoker.platform.sina.market.adapter.GoodsBuyInfo;
import com.lanveria.texaspoker.platform.sina.market.adapter.MarketMyGoodsAdapterSina;

import java.util.List;

/**
 * The "my goods" page of the Sina market: the player's props (Gifts.getUserPropList), each with a
 * use button; a prop used (Gifts.useProperty) is shown in use when the list comes back.
 */
public class MarketGoodsView extends ContentView {
	final MarketActivity activity;
	private ListView listView;

	public MarketGoodsView(MarketActivity activity, int layoutID) {
		super(layoutID);
		this.activity = activity;
		initUI();
		init();
	}

	public void onUseGoods(int position, GoodsBuyInfo info) {
		load(info.productId, info.type);
	}

	/** Uses the product first when productId is above 0, then loads the list again. */
	final void load(final int productId, final int type) {
		new Thread("my-goods") {
			@Override
			public void run() {
				if (productId > 0)
					GoodsList.use(productId, type);
				final List list = GoodsList.request();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (list != null && !activity.isFinishing())
							listView.setAdapter(new MarketMyGoodsAdapterSina(activity, null, list, MarketGoodsView.this));
					}
				});
			}
		}.start();
	}

	@Override
	public void init() {
		load(0, 0);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initUI() {
		listView = (ListView) content.findViewById(R.id.my_goods_list);
	}

	@Override
	public void changeType(int type) {
	}
}
