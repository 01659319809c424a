/*
 * Binds friend entries from dataList to rows that show a gender-based default or loaded icon, a
 * gender badge, a truncated name, an online marker and a selection background. The constructor
 * records every entry's uid in a newly opened FriendDatabase with a value of 0 and then
 * initializes CountTracker. Offline entries are drawn in grayscale through one reused ColorMatrix,
 * and the row at selectedPosition gets a highlight that differs for the first row. A missing icon
 * triggers a single loading dialog per entry through the hasloaded flag, handled by
 * ListIconCallback, which is given the row position.
 */
package com.lanveria.entity.interact;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.DialogUtil;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.db.FriendDatabase;
import com.lanveria.db.FriendRecord;
import com.dorraro.message.CountTracker;

import java.util.List;
import java.util.Map;

public class InteractListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	public List dataList;
	private FriendManager callback;
	/**
	 * -1 matches no row, so no row is highlighted until setSelectedPosition is called. getView
	 * only reads this value, so a change appears when rows are next bound.
	 */
	private int selectedPosition = -1;
	

	InteractActivity activity;
	private Bitmap currentIcon;
	/**
	 * Shared by all rows; its saturation is set immediately before each filter is built from it.
	 */
	private ColorMatrix saturationMatrix = new ColorMatrix();
	public int displayMode = 1;
	private Map itemData;
	
	private FriendDatabase userCache;
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public InteractListAdapter(InteractActivity activity, List dataList,
			FriendManager callback) {
		this.mLayoutInflater = LayoutInflater.from(activity);
		this.dataList = dataList;
		this.callback = callback;
		this.activity = activity;
		userCache = new FriendDatabase();
		userCache.open();
		// dataList must be non-null here, unlike in getCount, and each entry's uid must be an
		// Integer. A list of n entries adds n records.
		for (int i = 0; i < dataList.size(); i++) {
			int uid = (Integer)(((Map)dataList.get(i)).get("uid"));
			userCache.add(new FriendRecord(uid, 0));
		}
		CountTracker.getInstance().init();
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null || position < 0 || position >= dataList.size() ? null
				: (Map) dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ListViewHolder(this);
			convertView = mLayoutInflater.inflate(R.layout.dongtai_list_item,
					null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.friend_item_icon);
			viewHolder.genderIcon = (ImageView) convertView
					.findViewById(R.id.friend_item_gender_icon);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.friend_item_nickname);
			viewHolder.stateIcon = (ImageView) convertView
					.findViewById(R.id.friend_state_icon);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.dongtai_list_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}

		itemData = (Map) dataList.get(position);
		Object actionPicObj = itemData.get("icon");
		viewHolder.icon.setImageBitmap(null);
		currentIcon = null;
		if (actionPicObj != null
				&& !"null".equals(actionPicObj.toString())) {
			currentIcon = BitmapLoader.loadBitmap(actionPicObj
					.toString());
		}
		if (null != currentIcon) {
			viewHolder.icon.setImageBitmap(currentIcon);
		} else {
			// The gender default is set before the asynchronous load, so the row shows a
			// placeholder meanwhile. An mgender of 1 selects the male head, and any other value
			// selects the generic one.
			if ((Integer) itemData.get("mgender") == 1) {
				viewHolder.icon.setImageResource(R.drawable.ic_default_head_male);
			} else {
				viewHolder.icon.setImageResource(R.drawable.ic_default_head);
			}

			if (null != actionPicObj
					&& !"null".equals(actionPicObj.toString())
					&& "1".equals(itemData.get("hasloaded").toString())) {
				((Map) dataList.get(position)).put("hasloaded", "0");
				DialogUtil.showLoading(activity, null, true,
						new ListIconCallback(this, actionPicObj, position));
			}
		}
		// 性别
		if ((Integer) itemData.get("mgender") == 1) {
			viewHolder.genderIcon.setImageResource(R.drawable.natural_male);
		} else {
			viewHolder.genderIcon.setImageResource(R.drawable.natural_female);
		}
		// 名字
		String name = (String) itemData.get("name");
		// Names longer than 15 characters are cut. A 20-character name shows its first 15
		// characters plus "...", 18 in all. name must not be null.
		String sn = name.length() > 15 ? name.substring(0, 15) + "..." : name;
		viewHolder.nameView.setText(sn);
		// 状态
		if ((Integer) itemData.get("play_state") != -1) {//在线
			viewHolder.stateIcon.setImageResource(R.drawable.ic_online_label);
			saturationMatrix.setSaturation(1f);
			viewHolder.icon.setColorFilter(new ColorMatrixColorFilter(
					saturationMatrix));
		} else {//离线
			viewHolder.stateIcon.setImageDrawable(null);
			saturationMatrix.setSaturation(0f);
			viewHolder.icon.setColorFilter(new ColorMatrixColorFilter(
					saturationMatrix));
		}
		// The first row uses a corner background with zero padding, and other selected rows use
		// the list highlight. Unselected rows have their background cleared, because a recycled
		// view may still carry a highlight.
		if (selectedPosition == position) {
			if (position == 0) {
				viewHolder.itemLayout
						.setBackgroundResource(R.drawable.switch_selected_corner);
				viewHolder.itemLayout.setPadding(0, 0, 0, 0);
			} else {
				viewHolder.itemLayout
						.setBackgroundResource(R.drawable.list_selected_bg);
			}
		} else {
			viewHolder.itemLayout.setBackgroundDrawable(null);
		}
		return convertView;
	}
}
