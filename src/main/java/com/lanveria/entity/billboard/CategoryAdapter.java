/*
 * Feeds a list of RankItemData rows, each with an icon, a title, a description and two rank
 * numbers. The constructor sets titles and descriptions by row position and immediately starts an
 * ImageTaskLoader with a LoadCallback. preloadIcons queues every row index to that loader, and
 * loadIcon downloads a row's icon into its RankItemData, falling back to a bundled logo when the
 * download returns null. getView binds rows through a ViewHolder and shows a placeholder image for
 * rows that have no icon yet.
 */
package com.lanveria.entity.billboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.utils.DimenUtil;
import com.lanveria.concurrent.loader.ImageTaskLoader;
import com.lanveria.php.PhpRequest;

import java.util.List;

// 细化具体排行类型的适配器
public class CategoryAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_COUNT = 1;
	private LayoutInflater mInflater = null;// 实例化布局加载器
	/**
	 * The list passed in is kept as is, so titles from bindTitles and icons from loadIcon are
	 * written into the caller's objects.
	 */
	private final List items;
	private final Activity activity;
	private ImageTaskLoader imageTaskLoader;

	Handler handler = new CategoryHandler(this);

	public CategoryAdapter(BillboardActivity billboardActivity, List group) {
		mInflater = LayoutInflater.from(billboardActivity);
		items = group;
		activity = billboardActivity;
		// Titles are set before the loader starts, and the loader exists once the constructor
		// returns, so preloadIcons can be called right away.
		bindTitles();
		startLoader();
	}
	
	/**
	 * 加载图片
	 */
	final void loadIcon(int position) {
		// Replaces the row's icon with the download result, or with the decoded board_logo
		// resource when the download returns null.
		RankItemData data = (RankItemData) items.get(position);
		Bitmap bitmap = PhpRequest.downloadBitmap(data.iconUrl);
		if (bitmap == null) {
			data.icon = BitmapFactory.decodeResource(this.activity
					.getResources(), R.drawable.board_logo);
		} else {
			data.icon = bitmap;
		}
	}

	private void bindTitles() {
		// Uses the same strings as BillboardActivity.bindRankItems for positions 0 to 2 and for
		// all later rows, but sets no badge.
		int size = items.size();
		for (int i = 0; i < size; i++) {
			RankItemData item = (RankItemData) items.get(i);
			switch (i) {
			case 0:
				item.title = activity.getString(R.string.kh_huo_brd_004);
				item.description = activity.getString(R.string.kh_huo_brd_019);
				break;
			case 1:
				item.title = activity.getString(R.string.kh_huo_brd_005);
				item.description = activity.getString(R.string.kh_huo_brd_020);
				break;
			case 2:
				item.title = activity.getString(R.string.kh_huo_brd_003);
				item.description = activity.getString(R.string.kh_huo_brd_021);
				break;
			default:
				item.title = activity.getString(R.string.kh_huo_brd_006);
				item.description = activity.getString(R.string.kh_huo_brd_022);
				break;
			}
		}
	}

	public void preloadIcons() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			imageTaskLoader.preload(i);
		}
	}
	

	public void stopLoader() {
		imageTaskLoader.finish();
	}

	/**
	 * Replaces the loader field with a newly started loader; stopLoader finishes only the loader
	 * the field holds at that moment.
	 */
	public void startLoader() {
		imageTaskLoader = new ImageTaskLoader();
		imageTaskLoader.setCallback(new LoadCallback(this));
		imageTaskLoader.start();
	}

	@Override
	public int getCount() {
		int size = 0;
		// Any exception, such as a null list, gives a count of 0.
		try {
			size = items.size();
		} catch (Exception e) {

		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			// An out-of-range position returns null instead of throwing, and getView then leaves
			// that row's views as they were.
			item = items.get(position);
		} catch (Exception e) {

		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.billboard_category_list_item,
					null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) view
					.findViewById(R.id.kh_brd_rk_icon);// 图标

			holder.titleView = (TextView) view
					.findViewById(R.id.kh_brd_rk_name);// 排行类型名

			holder.descView = (TextView) view.findViewById(R.id.kh_brd_rk_desc);// 描述

			holder.secondaryRankView = (TextView) view
					.findViewById(R.id.kh_brd_rk_srank);// 第二排名

			holder.primaryRankView = (TextView) view
					.findViewById(R.id.kh_brd_rk_hrank);// 第一排名

			// The background is chosen only when a row is inflated, from the position it was first
			// created for; recycled rows keep it.
			if (position == 0) {// 第一项的背景
				view.setBackgroundResource(R.drawable.huo_board_bg0);
			} else { // 其余项的背景
				view.setBackgroundResource(R.drawable.huo_board_bg1);
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		RankItemData item = (RankItemData) getItem(position);
		if (item != null) {
			holder.iconView.setImageBitmap(item.icon);
			holder.titleView.setText(item.title);
			DimenUtil.adjustText(holder.titleView);
			holder.descView.setText(item.description);
			// A rank of zero or below shows the kh_huo_brd_007 string instead of "No." and a
			// number.
			if (item.secondaryRank <= 0) {
				holder.secondaryRankView.setText(activity
						.getString(R.string.kh_huo_brd_007));
			} else {
				holder.secondaryRankView
						.setText("No." + item.secondaryRank);
			}
			if (item.primaryRank <= 0) {
				holder.primaryRankView.setText(activity
						.getString(R.string.kh_huo_brd_007));
			} else {
				holder.primaryRankView
						.setText("No." + item.primaryRank);
			}
			// This second assignment decides the shown icon, using the huo_board_item_head
			// placeholder when no icon has been loaded.
			if (item.icon != null) {
				holder.iconView.setImageBitmap(item.icon);
			} else {
				holder.iconView.setImageResource(R.drawable.huo_board_item_head);
			}
		}
		return view;
	}
}
