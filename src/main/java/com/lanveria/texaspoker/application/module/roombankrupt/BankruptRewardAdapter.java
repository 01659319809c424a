/*
 * Lists the rewards offered to a player who has gone broke, one row per RewardData with an icon,
 * an HTML description and an action button. getView binds each row, stores the item, the whole
 * list and the position on its button, and sets hasDailyTask when a daily-task row is drawn.
 * handleReward shows a loading dialog and, when hosted in a RoomActivity, credits the item's
 * money. It then either marks the daily reward claimed or replaces or removes the row.
 * showTipDialog picks a tip text from the claimed flag, hasDailyTask and the money threshold, and
 * opens a popup.
 */
package com.lanveria.texaspoker.application.module.roombankrupt;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.popupwindow.ExitGamePopup;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class BankruptRewardAdapter extends BaseAdapter {
	/**
	 * Type codes compared with RewardData.type in getView and with the argument of showTipDialog.
	 */
	private static final int TYPE_DAILY_TASK = 1;
	private static final int TYPE_INTERACT = 2;
	private static final int TYPE_INTERACT_ALT = 3;
	public static final int TYPE_CANCEL = 4;
	/**
	 * Set once a type-0 reward is granted. It switches the daily-task row to its claimed
	 * background and text, and nothing in this class resets it.
	 */
	boolean rewardClaimed = false;
	/**
	 * Stays false until getView has bound at least one daily-task row.
	 */
	private boolean hasDailyTask = false;
	boolean claimable = false;
	LanveriaActivity mActivity;
	List<RewardData> rewards;
	private TouchFeedback touchListener;
	BankruptDialogHelper dialog;

	public BankruptRewardAdapter(LanveriaActivity mActivity,
			List<RewardData> rewardList) {
		this.mActivity = mActivity;
		this.rewards = rewardList;
		touchListener = TouchFeedback.getInstance();
		// One dialog helper is made per adapter and reused for every claim.
		dialog = new BankruptDialogHelper(mActivity);
	}

	/**
	 * 更新奖励本地数据，同时视图更新
	 */
	final void handleReward(Button mButton, int rewardType, int position,
			RewardItem itemDetail, ArrayList<RewardData> rewardList) {
		RewardDialogListener dialogListener = new RewardDialogListener(this,
				mActivity);

		// The loading dialog opens before the type is checked. It is dismissed here only when the
		// host is not a RoomActivity; otherwise it is still open when this method returns.
		dialog.show(
				mActivity
						.getString(R.string.bankruptReward_loading_tips),
				dialogListener);

		// Type 0 keeps its row and marks it claimed; any other type swaps in the item's
		// replacement or removes the row.
		switch (rewardType) {
		case 0:
			if (mActivity instanceof RoomActivity) {
				// Adds the reward to the cached balance, for example 500 plus 2000 becomes 2500,
				// and asks the socket to refresh the money if one exists.
				PlayerData
						.getInstance()
						.setMmoney(
								PlayerData.getInstance().getMmoney()
										+ itemDetail.money);
				if (((RoomActivity) mActivity).getSocket() != null) {
					((RoomActivity) mActivity).getSocket().refreshMoney();
				}
				// 更新视图
				mButton.setText(R.string.got_prize);
				rewardClaimed = true;
				mButton.setBackgroundResource(R.drawable.noprize);
				LanveriaApp.getApplication().showToast(itemDetail.desc);
			} else {
				dialog.dismiss();
			}
			break;

		default:
			if (mActivity instanceof RoomActivity) {
				PlayerData
						.getInstance()
						.setMmoney(
								PlayerData.getInstance().getMmoney()
										+ itemDetail.money);
				if (((RoomActivity) mActivity).getSocket() != null) {
					((RoomActivity) mActivity).getSocket().refreshMoney();
				}
				// 更新视图
				LanveriaApp.getApplication().showToast(itemDetail.desc);
				if (itemDetail.replacement != null) {
					// This changes the list passed in by the caller; the adapter shows the change
					// only when that list is the same object as rewards, which getView stores on
					// each button.
					rewardList.set(position, itemDetail.replacement);
					notifyDataSetChanged();
				} else {
					// Removing a row shifts later rows up by one, so positions stored on other
					// buttons are out of date until notifyDataSetChanged rebinds them.
					rewardList.remove(position);
					notifyDataSetChanged();
				}
			} else {
				dialog.dismiss();
			}
			break;
		}
	}

	final void showTipDialog(int rewardType) {
		switch (rewardType) {
		case TYPE_DAILY_TASK:
			String tips;
			// The second tip is chosen when the reward was already claimed, no daily-task row has
			// been bound, or the balance is strictly above the threshold. For example, with a
			// threshold of 1000, a balance of 1500 gives tips2 and 1000 gives the first tip.
			if (rewardClaimed || !hasDailyTask
					|| PlayerData.getInstance().getMmoney() > AppConfig
							.getInstance().getRewardThreshold())
				tips = mActivity.getString(R.string.goto_daily_tasks_tips2);
			else
				tips = mActivity.getString(R.string.goto_daily_tasks_tips);
			// Each type opens an ExitGamePopup under its own id (100, 101 or 108), with a listener
			// that holds this adapter.
			mActivity.openPopupWindow(100, new ExitGamePopup(mActivity, tips,
					new DailyTaskClickListener(this)));

			break;
		case TYPE_INTERACT:
			if (rewardClaimed || !hasDailyTask
					|| PlayerData.getInstance().getMmoney() > AppConfig
							.getInstance().getRewardThreshold())
				tips = mActivity.getString(R.string.goto_Interact_tips2);
			else
				tips = mActivity.getString(R.string.goto_Interact_tips);
			mActivity.openPopupWindow(101, new ExitGamePopup(mActivity, tips,
					new InteractClickListener(this)));

			break;
		// Uses the same texts as TYPE_INTERACT but its own popup id and listener.
		case TYPE_INTERACT_ALT:
			if (rewardClaimed || !hasDailyTask
					|| PlayerData.getInstance().getMmoney() > AppConfig
							.getInstance().getRewardThreshold())
				tips = mActivity.getString(R.string.goto_Interact_tips2);
			else
				tips = mActivity.getString(R.string.goto_Interact_tips);
			mActivity.openPopupWindow(108, new ExitGamePopup(mActivity, tips,
					new InteractAltClickListener(this)));

			break;
		// Any other type, including TYPE_CANCEL, opens no popup.
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return rewards == null ? 0 : rewards.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RewardViewHolder holder;

		// Inflates a row only when there is no view to recycle and caches its child views in the
		// tag; recycled rows reuse them and have every field set again below.
		if (convertView == null) {
			holder = new RewardViewHolder(this);
			LayoutInflater flater = (LayoutInflater) mActivity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = flater.inflate(
					R.layout.bankrupt_reward_listview_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.bankrupt_listItem_img);
			holder.descText = (TextView) convertView
					.findViewById(R.id.bankrupt_listItem_decs);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.bankrupt_listItem_bt);
			convertView.setTag(holder);
		} else {
			holder = (RewardViewHolder) convertView.getTag();
		}

		// Only the text before the first '*' in htmlText is rendered, and it is parsed as HTML.
		final RewardData itemData = rewards.get(position);

		// 加载图片
		// ImageView自设大小
		holder.icon.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
				View.MeasureSpec.makeMeasureSpec(0, 0));
		ImageLoader.load(itemData.iconUrl, holder.icon,
				R.drawable.lanveria_moren);

		// 设置标签背景图片
		if (itemData.type == TYPE_CANCEL) {
			// 取消按钮
			holder.actionButton
					.setBackgroundResource(R.drawable.standard_cancle_btn);
		} else if (itemData.type == TYPE_DAILY_TASK && rewardClaimed) {
			// 已领取
			holder.actionButton
					.setBackgroundResource(R.drawable.dailytask_item_complete);
		} else {
			// 确定按钮
			holder.actionButton
					.setBackgroundResource(R.drawable.standard_ok_btn);
		}

		// 设置具体公告内容
		holder.descText.setText(Html.fromHtml(itemData.htmlText.split("\\*")[0]));

		// Setting the flag here means showTipDialog sees a daily task only after such a row has
		// been drawn.
		if (itemData.type == TYPE_DAILY_TASK) {
			hasDailyTask = true;
		}

		// 设置按钮显示文字
		if (itemData.type == TYPE_DAILY_TASK && rewardClaimed) {
			// A claimed daily-task row shows the got-prize text in place of the item's own button
			// label.
			holder.actionButton.setText(R.string.got_prize);
		} else {
			holder.actionButton.setText(itemData.buttonText);
		}

		// The item, the list and the position are stored on the button under three tag ids for the
		// click handler, and a new RewardClickListener is made on each bind.
		holder.actionButton.setOnTouchListener(touchListener);
		holder.actionButton.setTag(R.id.item_goods_tag, itemData);
		holder.actionButton.setTag(R.id.list_goods_tag, rewards);
		holder.actionButton.setTag(R.id.position_tag, position);
		holder.actionButton.setOnClickListener(new RewardClickListener(this));
		return convertView;
	}

	/**
	 * 获取是否可领取
	 */
	public boolean isClaimable() {
		// claimable starts false, and nothing in this class changes it.
		return claimable;
	}
}
