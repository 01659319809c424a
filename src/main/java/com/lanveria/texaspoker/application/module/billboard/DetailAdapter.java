/*
 * Shows a leaderboard of WinnerInfo rows whose profile details are fetched in batches. loadedCount
 * marks how many leading items have details, and getCount shows only those. loadMore collects the
 * user ids of the next batch, capped at MAX_RANK entries, and requestRanks runs a RankLoadCallback
 * for them under a progress dialog. applyRankResponse fills the batch from the "ret" object,
 * advances loadedCount and refreshes the list. getView binds each row's VIP badge, money row,
 * trend, follow button and portrait.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.base.async.AsyncTaskRunner;
import com.lanveria.texaspoker.base.common.OnRankLoadedListener;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.PhpJsonUtil;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailAdapter extends BaseAdapter {
	private static final int MAX_RANK = 101;
	TopboardActivity topboardActivity = null;
	private LayoutInflater mInflater = null;
	/**
	 * Number of leading items whose details have arrived; rows beyond it stay hidden.
	 */
	private int loadedCount = 0;
	private final int boardType;
	private List items;
	public static final int ITEM_HEIGHT = 186;

	public DetailAdapter(TopboardActivity boardActivity, List list, int i) {
		this.mInflater = LayoutInflater.from(boardActivity);
		this.topboardActivity = boardActivity;
		this.boardType = i;
		// The input list is copied, so later changes to it don't reach the adapter; setItems, by
		// contrast, keeps the given list.
		this.items = new ArrayList(list);
	}

	/**
	 * Looks up each id of arg as a string key in "ret" and fills the item at loadedCount + i. For
	 * example, loadedCount 10 and arg {501, 502} fill items 10 and 11 and move loadedCount to 12.
	 * If "502" is missing, item 10 is already filled, loadedCount stays 10 and resultCode becomes
	 * -2.
	 */
	void applyRankResponse(PhpResponse response, int[] arg) {
		JSONObject retJson = PhpJsonUtil.getJsonObject(response.body, "ret");
		if (retJson != null) {
			for (int i = 0; i < arg.length; i++) {
				JSONObject userJson = retJson.optJSONObject("" + arg[i]);
				if (userJson == null) {
					response.resultCode = -2;
					return;
				}
				int offset = loadedCount + i;
				// For an index outside the list, a failure toast is shown and loadedCount is not
				// advanced.
				if (offset < 0 || offset >= this.items.size()) {
					LanveriaApp
							.getApplication()
							.showToast(this.topboardActivity
									.getString(R.string.control_fail));
					return;
				}
				WinnerInfo winner = (WinnerInfo) this.items.get(offset);
				winner.name = userJson.optString("mnick");
				winner.gender = userJson.optInt("mgender");
				winner.iconUrl = userJson.optString("micon");
				winner.vipLevel = userJson.optInt("mvip");
				winner.trackId = userJson.optInt("tid");
			}
			this.loadedCount += arg.length;
			notifyDataSetChanged();
		} else {
			response.resultCode = -2;
		}
	}

	private String unknownName() {
		return "unknown";
	}

	// Requests details for the next batch of entries, never beyond MAX_RANK.
	public boolean loadMore(int count, OnRankLoadedListener listener) {
		boolean loaded;
		// Example: 150 items, loadedCount 90 and count 20 give length min(150, 101) = 101, and to
		// = 110 is cut to 101, so the ids of items 90 to 100 are requested; the next call returns
		// false because 101 is not below 101.
		int length = Math.min(this.items.size(), MAX_RANK);
		// loadedCount only moves in applyRankResponse, so a call made before the earlier response
		// arrives requests the same range again.
		if (count > 0 && this.loadedCount < length) {
			int to = this.loadedCount + count;
			if (to > length) {
				to = length;
			}
			int[] loadingIds = new int[to - this.loadedCount];
			for (int i = this.loadedCount; i < to; ++i) {
				loadingIds[(i - this.loadedCount)] = ((WinnerInfo) this.items.get(i)).userId;
			}
			requestRanks(loadingIds, listener);
			loaded = true;
		} else {
			loaded = false;
		}

		return loaded;
	}

	public void requestRanks(int[] arg, OnRankLoadedListener listener) {
		AsyncTaskRunner.runWithProgress(this.topboardActivity, this.topboardActivity
				.getString(R.string.loading_billboards), true, new RankLoadCallback(this,
				arg, listener));
	}

	public WinnerInfo getWinner(int index) {
		WinnerInfo winner;
		try {
			winner = (WinnerInfo) this.items.get(index);
		} catch (Exception e) {
			winner = null;
		}
		return winner;
	}

	@Override
	public int getCount() {
		int count;
		try {
			count = Math.min(this.items.size(), this.loadedCount);
		} catch (Exception e) {
			count = 0;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return getWinner(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.billboard_detail_item, null);
			holder = new DetailViewHolder();
			holder.orderView = (TextView) convertView.findViewById(R.id.billboard_detail_order);
			holder.portraitView = (ImageView) convertView.findViewById(R.id.billboard_portrait);
			holder.portraitFrame = convertView.findViewById(R.id.billboard_portrait_frame);
			holder.vipView = (ImageView) convertView.findViewById(R.id.billboard_vip);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_or_rank);
			holder.trendView = (ImageView) convertView.findViewById(R.id.billboard_trend);
			holder.rankImg = (ImageView) convertView.findViewById(R.id.rank_img);
			holder.winMoneyView = (TextView) convertView.findViewById(R.id.win_money);
			holder.followButton = (Button) convertView.findViewById(R.id.billboard_follow);
			holder.trendNumView = (TextView) convertView.findViewById(R.id.billboard_trend_num);
			holder.row2 = (ViewGroup) convertView.findViewById(R.id.data_row_2);
			holder.row21 = (ViewGroup) convertView.findViewById(R.id.data_row_21);
			holder.winMoney2View = (TextView) convertView.findViewById(R.id.win_money2);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}

		WinnerInfo winner = getWinner(position);
		if (winner != null) {
			// VIP levels 1 to 4 pick a badge; any other level clears the background.
			switch (winner.vipLevel) {
			case 1:
				holder.vipView.setBackgroundResource(R.drawable.function_vip_blue);
				break;

			case 2:
				holder.vipView.setBackgroundResource(R.drawable.function_vip_silver);
				break;

			case 3:
				holder.vipView.setBackgroundResource(R.drawable.function_vip_gold);
				break;

			case 4:
				holder.vipView.setBackgroundResource(R.drawable.function_vip_violet);
				break;

			default:
				holder.vipView.setBackgroundDrawable(null);
			}
			// Only moneyType 0 and 1 switch rows; any other value leaves the row visibility that a
			// recycled view already had.
			if (winner.moneyType == 0) {
				holder.row2.setVisibility(View.VISIBLE);
				holder.row21.setVisibility(View.GONE);
				holder.winMoneyView.setText(MoneyFormatter.format(winner.winMoney));
			} else if (winner.moneyType == 1) {
				holder.row2.setVisibility(View.GONE);
				holder.row21.setVisibility(View.VISIBLE);
				holder.winMoney2View.setText(MoneyFormatter.format(winner.winMoney));
			}

			// Board types other than 2 and 3 leave the trend icon's visibility as it was.
			if (this.boardType == 3) {
				holder.trendView.setVisibility(View.GONE);
			} else if (this.boardType == 2) {
				holder.trendView.setVisibility(View.VISIBLE);
			}
			// A positive rankChange draws rank_drop in green and a negative one draws rank_rise in
			// orange, both showing the magnitude, so -3 shows rank_rise with "3"; zero shows
			// rank_still and no number.
			if (winner.rankChange > 0) {
				holder.trendView.setBackgroundResource(R.drawable.rank_drop);
				holder.trendNumView.setTextColor(Color.parseColor("#3dd700"));
				holder.trendNumView.setText(Math.abs(winner.rankChange) + "");
			} else if (winner.rankChange < 0) {
				holder.trendView.setBackgroundResource(R.drawable.rank_rise);
				holder.trendNumView.setTextColor(Color.parseColor("#ff7b3a"));
				holder.trendNumView.setText(Math.abs(winner.rankChange) + "");
			} else {
				holder.trendView.setBackgroundResource(R.drawable.rank_still);
				holder.trendNumView.setText("");
			}
			holder.orderView.setVisibility(View.VISIBLE);
			holder.nameView.setText(winner.name);
			holder.portraitFrame.setBackgroundResource(R.drawable.billboard_portrait_frame);
			holder.followButton.setVisibility(View.VISIBLE);
			holder.orderView.setText((position + 1) + "");
			holder.orderView.setBackgroundResource(0);
			// The user's own entry gets a disabled button with no background; other entries can be
			// followed only when trackId is positive.
			if (((WinnerInfo) this.items.get(position)).userId == UserInfo
					.getInstance().getUid()) {
				holder.followButton.setBackgroundResource(0);
				holder.followButton.setEnabled(false);
			} else if (winner.trackId > 0) {
				holder.followButton.setBackgroundResource(R.drawable.billboard_track);
				holder.followButton.setEnabled(true);
				holder.followButton.setOnClickListener(new FollowClickListener(this,winner));
			} else {
				holder.followButton.setEnabled(false);
				holder.followButton.setBackgroundResource(R.drawable.billboard_track_gray);
			}
			// Gender 1 uses the women_head placeholder and any other value uses men_head.
			boolean isFemale = winner.gender == 1;
			int icon = isFemale ? R.drawable.women_head : R.drawable.men_head;
			ImageLoader.load(winner.iconUrl, holder.portraitView, icon, true);
		}

		return convertView;
	}

	public List getItems() {
		return this.items;
	}

	/**
	 * loadedCount is decremented before removing, so on an empty list remove(0) throws after the
	 * count has already dropped.
	 */
	public WinnerInfo removeFirst() {
		--this.loadedCount;
		return ((WinnerInfo) this.items.remove(0));
	}

	/**
	 * Replaces the list without copying it and without resetting loadedCount.
	 */
	public void setItems(List list) {
		this.items = list;
	}
}
