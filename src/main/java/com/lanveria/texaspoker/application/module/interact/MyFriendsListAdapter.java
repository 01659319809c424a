/*
 * Binds a list of UserInfo friends to rows showing avatar, nickname, chip amount, an online marker
 * and a daily gift button. getView reuses recycled rows through a FriendItemHolder kept in the
 * view tag, then sets every widget from the user at that position. Fresh click listeners are
 * attached on each bind, each receiving this adapter plus the friend's mid and either tid or
 * position, so they can reach the activity, list and listener fields held here.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * 互动好友列表的适配器
 */
public class MyFriendsListAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference and may be null; getCount then reports no rows.
	 */
	public MyFriendsListAdapter(HallActivity activity, List<UserInfo> list, ItemActionListener listener) {
		this.activity = activity;
		this.friends = list;
		this.listener = listener;
	}

	/**
	 * 设置好友列表数据
	 */
	public void setFriends(List<UserInfo> friends) {
		// Only swaps the reference; the list view redraws after notifyDataSetChanged is called on
		// this adapter.
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as id, so ids follow list order rather than the friend's mid.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendItemHolder holder;
		// Views are looked up once per inflated row; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.interact_friends_list_item, null);
			holder = new FriendItemHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.interact_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.interact_item_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.interact_item_money);
			holder.chatView = (ImageView) convertView.findViewById(R.id.interact_item_chat);
			holder.onlineView = (ImageView) convertView.findViewById(R.id.interact_item_online);
			holder.rewardButton = (Button) convertView.findViewById(R.id.btn_get_reward);
			convertView.setTag(holder);
		} else {
			holder = (FriendItemHolder) convertView.getTag();
		}

		UserInfo user = friends.get(position);
		String imgurl = user.getIconUrl();
		String nickname = user.getMnick();
		long amount = user.getMmoney();
		// status为“-1”是表示今日已赠送，其他值表示可赠送
		int status = user.getGiftStatus();
		int tid = user.getTid();
		final int mid = (int) user.getMid();

		// 显示该好友的昵称
		if (nickname != null) {
			holder.nameView.setText(nickname);
		}
		// 显示该好友的筹码
		if (amount >= 0) {
			holder.moneyView.setText(AmountFormatter.formatMoney(amount));
		} else {
			holder.moneyView.setText("0");
		}
		// 显示该好友的在线状态
		if (tid == -1 || tid == 0) {
			// 离线状态
			holder.onlineView.setBackgroundResource(R.drawable.billboard_item_offline);
			holder.onlineView.setEnabled(false);
		} else {
			// 在线状态
			holder.onlineView.setBackgroundResource(R.drawable.billboard_item_online);
			holder.onlineView.setOnTouchListener(TouchFeedback.getTouchListener());
			holder.onlineView.setEnabled(true);
			holder.onlineView.setOnClickListener(new OnlineClickListener(this, mid, tid));
		}
		// 显示本日赠送按钮（赠送or已赠送）
		if (status == -1) {
			// 已赠送
			holder.rewardButton.setText(activity.getString(R.string.already_gift_Interact));
			holder.rewardButton.setBackgroundResource(R.drawable.dailytask_item_complete);
			holder.rewardButton.setEnabled(false);
		} else {
			// 赠送
			holder.rewardButton.setText(activity.getString(R.string.give_coin_Interact));
			holder.rewardButton.setBackgroundResource(R.drawable.standard_ok_btn);
			holder.rewardButton.setEnabled(true);
			// The listener gets the row position along with the mid.
			holder.rewardButton.setOnClickListener(new GiveCoinClickListener(this, mid, position));

		}

		// Both a null and an empty URL fall back to the default head image.
		if (imgurl != null && !imgurl.equals("")) {
			ImageLoader.loadImage(imgurl, holder.iconView, 0, false, true);
		} else {
			// 此处显示默认头像，对应后台推来的头像为空的情况
			holder.iconView.setImageResource(R.drawable.men_head);
		}
		holder.iconView.setOnClickListener(new AvatarClickListener(this, user, position));
		return convertView;
	}

	public List<UserInfo> getFriends() {
		return friends;
	}

	HallActivity activity;
	List<UserInfo> friends;
	ItemActionListener listener;
}
