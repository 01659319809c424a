/*
 * Hands the expression ViewPager prebuilt page views from a fixed list. Pages are never created
 * here, only attached and detached, and the key object for each page is the view itself.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages (grids) of ChatPopupWindow's expression pager.
 */
public class ExpressionPagerAdapter extends PagerAdapter {
	final ChatPopupWindow window;
	final List pages;

	public ExpressionPagerAdapter(ChatPopupWindow window, List pages) {
		this.window = window;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This test works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// addView throws for a view that still has a parent, so the page is first detached from
		// any earlier container.
		if (page.getParent() instanceof ViewGroup) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached, not discarded, so the same list entry can be attached again
		// later.
		container.removeView((View) object);
	}
}
