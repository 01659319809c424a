/*
 * Reloads the complaint history when the pager switches to the history tab and the activity has
 * flagged it for reloading, then clears the history's unread count.
 */
package com.lanveria.customer.service.complain;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final LanveriaKefuComplainViewPagerFragment fragment;

	PageChangeListener(LanveriaKefuComplainViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 1) {
			if (((LanveriaKefuComlainActivity) fragment.getActivity()).needsReload()) {
				// isNotify true stops the response from setting the unread count again. The flag
				// is then cleared, so the next visit does not reload.
				fragment.loadHistory(true);
				((LanveriaKefuComlainActivity) fragment.getActivity()).setNeedsReload(false);
			}
			((LanveriaKefuComlainActivity) fragment.getActivity()).setUnreadCount(0);

		}
	}

}
