package com.lanveria.texaspoker.application.module.gift;

import android.support.v4.view.ViewPager;

/** Moves the page indicator with the pager. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final CusGridViewPager gridPager;

	PageChangeListener(CusGridViewPager gridPager) {
		this.gridPager = gridPager;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		gridPager.selectIndicator(position);
	}

	public void onPageScrollStateChanged(int state) {
	}
}
