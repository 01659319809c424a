/*
 * Serves a ready-built list of GridViews as ViewPager pages: instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, destroyItem removes it again,
 * and isViewFromObject matches the key to the view by identity.
 */
package com.lanveria.customer.service.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class EmotionViewPagerAdapter extends PagerAdapter {

	private ArrayList<GridView> views;

	public EmotionViewPagerAdapter(ArrayList<GridView> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
