/*
 * Lists leaderboard categories, each a CategoryItem whose title and description depend only on its
 * position: 0 is the chip board, 1 the best winner board, 2 the king of gamblers board, and any
 * later position a fallback text. The constructor sets those texts and starts a PortraitLoader
 * with a PortraitLoadListener bound to this adapter; loadAllPortraits hands it every index, and
 * stopLoading finishes it. loadPortrait fills an item's portrait from PortraitFetcher, and getView
 * binds portrait, texts and both ranks through a recycled CategoryViewHolder.
 */
package com.lanveria.texaspoker.application.module.billboard;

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

import com.lanveria.texaspoker.base.async.PortraitLoader;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.php.PortraitFetcher;
import com.lanveria.texaspoker.core.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private static final int MSG_PORTRAIT = 1;
	private final List categories;
	Handler handler = new CategoryHandler(this);
	private PortraitLoader portraitLoader;
	private LayoutInflater mInflater = null;
	private final Activity activity;

	/**
	 * The given list is kept, not copied, and its items are changed in place; the portrait loader
	 * is started here, before any index is handed to it.
	 */
	public CategoryAdapter(AchievementActivity boardActivity, List list) {
		this.mInflater = LayoutInflater.from(boardActivity);
		this.categories = list;
		this.activity = boardActivity;
		setupTexts();
		startPortraitLoader();
	}

	/**
	 * Fetches the bitmap for the item at index and stores it in that item; a null result is
	 * replaced by the men_head resource, so the item ends with a portrait either way.
	 */
	final void loadPortrait(int index) {
		CategoryItem item = (CategoryItem) categories.get(index);
		Bitmap bitmap = PortraitFetcher.fetch(item.portraitUrl);
		if (bitmap == null) {
			item.portrait = BitmapFactory.decodeResource(activity.getResources(), R.drawable.men_head);
		} else {
			item.portrait = bitmap;
		}
	}

	/**
	 * With four items, for example, the fourth gets the not_decodable_board texts.
	 */
	private void setupTexts() {
		int count = categories.size();
		for (int i = 0; i < count; ++i) {
			CategoryItem item = (CategoryItem) categories.get(i);
			switch (i) {
			case 0:
				item.title = activity.getString(R.string.chip_board);
				item.description = activity.getString(R.string.chip_board_desc);
				break;

			case 1:
				item.title = activity.getString(R.string.best_winner_board);
				item.description = activity.getString(R.string.best_winner_board_desc);
				break;

			case 2:
				item.title = activity.getString(R.string.king_of_gamblers_board);
				item.description = activity.getString(R.string.king_of_gamblers_board_desc);
				break;

			default:
				item.title = activity.getString(R.string.not_decodable_board);
				item.description = activity.getString(R.string.not_decodable_board_desc);
			}
		}
	}

	@Override
	public int getCount() {
		int count;
		// A null list or a failing size() call yields zero rows.
		try {
			count = categories.size();
		} catch (Exception e) {
			count = 0;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item;
		// Out-of-range positions yield null, which getView skips.
		try {
			item = categories.get(position);
		} catch (Exception e) {
			item = null;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.billboard_category_item,null);
			holder = new CategoryViewHolder();
			holder.portraitView = (ImageView) convertView.findViewById(R.id.billboard_portrait);
			holder.nameView = (TextView) convertView.findViewById(R.id.billboard_category_name);
			holder.descView = (TextView) convertView.findViewById(R.id.billboard_category_desc);
			holder.myPlaceView = (TextView) convertView.findViewById(R.id.my_place);
			holder.myPlaceFriendsView = (TextView) convertView.findViewById(R.id.my_place_among_friends);
			// The background is chosen only when a row is inflated, so a recycled row keeps the
			// background of the position it was first built for.
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.billboard_item_roundcorner_top);
			} else {
				convertView.setBackgroundResource(R.drawable.billboard_item_selector);
			}
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		CategoryItem item = (CategoryItem) getItem(position);
		if(item != null){
			// This bitmap is set again or replaced below, depending on whether a portrait exists.
			holder.portraitView.setImageBitmap(item.portrait);
			holder.nameView.setText(item.title);
			
			DisplayUtil.applyTextStyle(holder.nameView);
			
			holder.descView.setText(item.description);
			// A rank of zero or less means unranked; a rank of 3 shows "No.3".
			if (item.rank <= 0) {
				holder.myPlaceView.setText(activity.getString(R.string.not_in_the_rinking));
			} else {
				holder.myPlaceView.setText("No." + item.rank);
			}
			// The friends rank follows the same rule as the overall rank.
			if (item.rankAmongFriends <= 0) {
				holder.myPlaceFriendsView.setText(activity.getString(R.string.not_in_the_rinking));
			} else {
				holder.myPlaceFriendsView.setText("No." + item.rankAmongFriends);
			}
			// Without a portrait, the lanveria_moren drawable is shown.
			if(item.portrait != null){
				holder.portraitView.setImageBitmap(item.portrait);
			}else{
				holder.portraitView.setImageResource(R.drawable.lanveria_moren);
			}
		}
		return convertView;
	}

	/**
	 * Hands each index from 0 to size-1 to the loader started in the constructor.
	 */
	public void loadAllPortraits() {
		int count = categories.size();
		for (int i = 0; i < count; ++i) {
			this.portraitLoader.loadPortrait(i);
		}
	}

	public void stopLoading() {
		this.portraitLoader.finish();
	}

	public void startPortraitLoader() {
		this.portraitLoader = new PortraitLoader();
		this.portraitLoader.setListener(new PortraitLoadListener(this));
		this.portraitLoader.start();
	}
}
