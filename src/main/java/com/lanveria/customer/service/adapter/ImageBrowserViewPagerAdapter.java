package com.lanveria.customer.service.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Each page is one of the caller's ImageViews, held by reference in the given list.
 */
public class ImageBrowserViewPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> images;

	public ImageBrowserViewPagerAdapter(ArrayList<ImageView> images) {
		this.images = images;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(images.get(position));
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(images.get(position));
		// Returning the view as the page key lets isViewFromObject match by identity.
		return images.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
