package com.lanveria.customer.service.inform;

import android.support.v4.view.ViewPager;

class InformPageChangeListener implements ViewPager.OnPageChangeListener{
	final LanveriaKefuInformViewPagerFragment fragment;

	InformPageChangeListener(LanveriaKefuInformViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only the history page (index 1) reacts. It clears the unread tip, reloads silently if a
		// report changed, and then sets the count to 0. The silent reload does not overwrite that
		// count.
		if (position == 1) {
			((LanveriaKefuInformActivity)fragment.getActivity()).updateUnreadTip((LanveriaKefuInformActivity)fragment.getActivity(), false);
			if(((LanveriaKefuInformActivity)fragment.getActivity()).needsReload()){
				fragment.loadHistory(true);
				((LanveriaKefuInformActivity)fragment.getActivity()).setNeedsReload(false);
			}
			((LanveriaKefuInformActivity)fragment.getActivity()).setUnreadCount(0);
		}
	}
}
