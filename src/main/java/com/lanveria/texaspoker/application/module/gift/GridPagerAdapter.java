package com.lanveria.texaspoker.application.module.gift;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** One pager page per CusGridPage. */
class GridPagerAdapter extends PagerAdapter {
	private final CusGridViewPager gridPager;

	GridPagerAdapter(CusGridViewPager gridPager) {
		this.gridPager = gridPager;
	}

	@Override
	public int getCount() {
		return gridPager.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = gridPager.pages.get(position);
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
