/*
 * Handles a goods row button by reading the GoodsTag off the clicked view and asking the adapter's
 * goods source to use that product; the button stays disabled until the result arrives.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.view.View;

/**
 * Uses the product of a goods row (the button's GoodsTag); the adapter's callback hears the
 * result.
 */
class BuyClickListener implements View.OnClickListener {
	private final MyGoodsAdapter adapter;

	/**
	 * The product comes from the clicked view's tag at click time, not from position.
	 */
	BuyClickListener(MyGoodsAdapter adapter, int position) {
		this.adapter = adapter;
	}

	public void onClick(final View v) {
		Object tag = v.getTag();
		if (!(tag instanceof GoodsTag)) {
			return;
		}
		GoodsTag goods = (GoodsTag) tag;
		// Disabling stops repeat taps from sending more use requests; it is re-enabled before the
		// callback check, so the button comes back even without a callback.
		v.setEnabled(false);
		adapter.goodsSource.useGoods(goods.productId, goods.type, new UserInfoLoader.GoodsUseListener() {
			public void onGoodsUsed(boolean success) {
				v.setEnabled(true);
				if (adapter.callback == null) {
					return;
				}
				if (success) {
					adapter.callback.onSucceed();
				} else {
					adapter.callback.onFailed();
				}
			}
		});
	}
}
