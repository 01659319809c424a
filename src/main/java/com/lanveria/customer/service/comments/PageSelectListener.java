package com.lanveria.customer.service.comments;

import android.support.v4.view.ViewPager;

import com.lanveria.customer.service.activity.BaseComponentActivity;

class PageSelectListener implements ViewPager.OnPageChangeListener {

	final LanveriaKefuCommentsViewPagerFragment fragment;

	PageSelectListener(LanveriaKefuCommentsViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Position 1 is the reply list.
		if (position == 1) {
			BaseComponentActivity componentActivity = (BaseComponentActivity) fragment.getActivity();
			// Reloads only when flagged, e.g. after a successful submit. The flag is cleared as
			// soon as the request is sent, not when it returns.
			if(componentActivity.needsReload()){
				fragment.loadHistory(true);
				BaseComponentActivity activity = (BaseComponentActivity) fragment.getActivity();
				//可能有新消息，需要更新一次
				activity.setNeedsReload(false);
			}
			BaseComponentActivity activity = (BaseComponentActivity) fragment.getActivity();
			// Showing the reply page always zeroes the unread count, reload or not.
			activity.setUnreadCount(0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
