/*
 * Feeds the room's invite-friends popup with rows of UserInfo: avatar, sex icon, nickname, short
 * chip amount, online status and an invite button. The type chosen at construction decides whether
 * all friends or at most the first ten are shown. inviteSentMap, keyed by mid as int, decides per
 * row whether the button shows the sent state and is disabled; rows not in it get an enabled
 * button with an InviteClickListener. sendInvite runs a SendInviteTask behind a progress dialog on
 * the room activity.
 */
package com.lanveria.texaspoker.application.module.invite;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.popupwindow.InviteFriendsPopupWindow;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import java.util.List;

public class InviteInRoomAdapter extends BaseAdapter {
	private List<UserInfo> items;
	RoomActivity roomActivity;
	// 0：显示全部;1:最多显示10项
	int type;
	int selectedCount = 0;
	int pendingCount = 0;
	/**
	 * 是否已经向该人发送邀请的数据集
	 */
	SparseArray<Boolean> inviteSentMap;

	public InviteInRoomAdapter(RoomActivity roomActivity, List<UserInfo> items,
			int type) {
		this.roomActivity = roomActivity;
		this.items = items;
		this.type = type;
		// The map starts empty, so every row begins with an enabled invite button.
		inviteSentMap = new SparseArray<Boolean>();
	}

	/**
	 * 向指定的用户发送邀请信息
	 * 
	 * @param mid
	 * @param isOnline
	 * @param callback
	 */
	final void sendInvite(final long mid, final boolean isOnline,
			LoadCallback callback) {
		// The task gets this adapter along with the mid, online flag and callback.
		AsyncDialogRunner.run(roomActivity, "发送邀请中。。。。", true,
				new SendInviteTask(this, mid, isOnline, callback));
	}

	public void setItems(List<UserInfo> items) {
		// The sent-invite map is not cleared here, so sent state carries over to any friend with
		// the same mid.
		this.items = items;
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (type) {
		case 0:
			count = items != null ? items.size() : 0;
			break;
		case 1:
			// Type 1 caps the count: 15 friends give 10 rows, 7 friends give 7.
			count = items != null ? (items.size() > 10 ? 10 : items.size()) : 0;
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		InviteItemHolder holder;

		if (convertView == null) {
			holder = new InviteItemHolder();
			convertView = LayoutInflater.from(roomActivity).inflate(
					R.layout.invite_in_room_item, null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.invite_in_room_item_layout);
			// Rows get a fixed scaled width of 250 and the popup's item height, so every row
			// matches the popup's sizing.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ScreenScale.scale(250), InviteFriendsPopupWindow.itemHeight);
			holder.itemLayout.setLayoutParams(params);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.invite_in_room_item_icon);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.invite_in_room_item_sex);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.invite_in_room_item_name);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.invite_in_room_item_money);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.invite_in_room_item_status);
			holder.sendButton = (Button) convertView
					.findViewById(R.id.invite_in_room_item_sendBtn);
			convertView.setTag(holder);
		} else {
			holder = (InviteItemHolder) convertView.getTag();
		}

		UserInfo user = null;
		user = items.get(position);
		String imgUrl = user.getIconUrl();
		String nickName = user.getMnick();
		// Sex arrives as a string and must parse as an integer; Integer.parseInt throws for null
		// or non-numeric text.
		int sex = Integer.parseInt(user.getSex());
		long money = user.getMmoney();
		boolean isOnline = user.isOnline();

		// 显示该好友的头像
		if (imgUrl != null && !imgUrl.equals("")) {
			// 加载头像
			ImageLoader.loadImage(imgUrl, holder.iconView, 0, false, true);
		} else {
			// 没有头像的情况下设置默认头像,此处拿性别代替
			if (sex == 0) {
				holder.iconView.setImageResource(R.drawable.men_head);
			} else {
				holder.iconView.setImageResource(R.drawable.women_head);
			}
		}
		// 显示该好友的性别
		if (sex == 0) {
			holder.sexView.setImageResource(R.drawable.sex_man);
		} else {
			holder.sexView.setImageResource(R.drawable.sex_women);
		}
		// 显示该好友的昵称
		holder.nameView.setText(nickName);
		// 显示该好友的筹码
		holder.moneyView.setText(AmountFormatter.formatShortMoney(money));
		// 显示该好友的在线状态
		if (isOnline) {
			holder.statusView.setBackgroundResource(R.drawable.online);
		} else {
			holder.statusView.setBackgroundResource(R.drawable.offline);
		}

		// 根据是否已发送邀请设置邀请按钮
		if (inviteSentMap.get((int) user.getMid(), false)) {
			holder.sendButton.setBackgroundResource(R.drawable.invite_send_complete);
			holder.sendButton.setText(LanveriaApp.getApplication().getString(
					R.string.has_send_invite));
			holder.sendButton.setEnabled(false);
		} else {
			holder.sendButton.setBackgroundResource(R.drawable.standard_ok_btn);
			holder.sendButton.setText(LanveriaApp.getApplication().getString(
					R.string.invite_friends));
			holder.sendButton.setEnabled(true);
			holder.sendButton.setOnTouchListener(TouchFeedback.getTouchListener());
			holder.sendButton.setOnClickListener(new InviteClickListener(this, user, isOnline));
		}
		return convertView;
	}

}
