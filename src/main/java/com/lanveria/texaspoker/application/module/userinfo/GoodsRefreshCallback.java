/*
 * After a goods load, hides the content views and shows either the empty panel with its shop
 * button or the goods list with a new adapter. It checks the loader's current list rather than the
 * load result, so a failed reload still shows goods loaded earlier.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.view.View;

/** Shows the loaded goods, or the empty panel when there are none. */
class GoodsRefreshCallback {
	private final UserInfoActivity activity;

	GoodsRefreshCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	void onGoodsLoaded(boolean success) {
		activity.hideContentViews();
		if (activity.userInfoLoader.getGoodsList().isEmpty()) {
			activity.emptyPanel.setVisibility(View.VISIBLE);
			activity.goMarketButton.setOnClickListener(new UserInfoClickListener(activity));
			// The network-error toast shows only when the list is also empty; a failure with goods
			// already loaded stays silent.
			if (!success) {
				com.lanveria.texaspoker.LanveriaApp.getApplication().showToast(activity.getString(com.lanveria.texaspoker.core.R.string.key_net_work_error));
			}
		} else {
			activity.goodsLine.setVisibility(View.VISIBLE);
			activity.goodsList.setAdapter(new MyGoodsAdapter(activity, activity.userInfoLoader,
					new GoodsUsedCallback(activity)));
		}
	}
}
