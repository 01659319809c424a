package com.lanveria.texaspoker.application.popupwindow;

import android.support.v4.view.ViewPager;

/**
 * Follows the expression pager of ChatPopupWindow: the page shown becomes the current page and
 * its dot is highlighted.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ChatPopupWindow window;

	public PageChangeListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		window.pageIndex = position;
		window.highlightFaceTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
