package com.lanveria.texaspoker.application.module.gift;

import android.view.View;

/** Items for CusGridViewPager: how many, how many per page, and each item's view. */
public interface GridDataSource {
	int getCount();

	int getPageCount();

	View getItemView(CusGridViewPager pager, int position);
}
