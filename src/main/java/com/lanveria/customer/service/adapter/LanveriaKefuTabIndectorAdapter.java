/*
 * Supplies the pages of a pager whose fragments all come from one family chosen by type, each
 * built from its page position and the type. The number and labels of pages come from the titles
 * array passed to the constructor. Returning POSITION_NONE makes the pager treat every page as
 * changed after notifyDataSetChanged.
 */
package com.lanveria.customer.service.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanveria.customer.service.comments.LanveriaKefuCommentsViewPagerFragment;
import com.lanveria.customer.service.complain.LanveriaKefuComplainViewPagerFragment;
import com.lanveria.customer.service.inform.LanveriaKefuInformViewPagerFragment;

//投诉建议的适配器
public class LanveriaKefuTabIndectorAdapter extends FragmentPagerAdapter {

	public String[] titles = new String[] { "我要举报", "举报历史" };

	private int type = 0;

	public LanveriaKefuTabIndectorAdapter(FragmentManager fm, String[] titles,int type) {
		super(fm);
		this.titles = titles;
		this.type = type;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment  = null;
		// 0 builds complaint pages, 1 inform pages and 2 comment pages, the last also given this
		// adapter; any other type falls back to inform pages.
		switch (type) {
		case 0:
			fragment  = LanveriaKefuComplainViewPagerFragment.newInstance(position,type);
			break;
		case 1:
			fragment  = LanveriaKefuInformViewPagerFragment.newInstance(position,type);
			break;
		case 2:
			fragment  = LanveriaKefuCommentsViewPagerFragment.newInstance(position,type,this);
			break;
		default:
			fragment  = LanveriaKefuInformViewPagerFragment.newInstance(position,type);
			break;
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array: with two titles, position 3 maps to
		// titles[1].
		return titles[position % titles.length];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("position: " + position);
		Fragment object = null;
		switch (type) {
		case 0:
			// Each cast throws ClassCastException if the fragment held for that position is not of
			// the class the type expects.
			object = (LanveriaKefuComplainViewPagerFragment)super.instantiateItem(container, position);
			break;
		case 1:
			object = (LanveriaKefuInformViewPagerFragment)super.instantiateItem(container, position);
			break;
		case 2:
			object = (LanveriaKefuCommentsViewPagerFragment)super.instantiateItem(container, position);
			break;
		default:
			break;
		}
		return object;

	}

}
