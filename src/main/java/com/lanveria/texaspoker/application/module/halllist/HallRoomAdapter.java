/*
 * Rows of the hall room list, read from activity.roomAdapterData on every call instead of being
 * held, so the adapter always follows the list the activity currently has. getView reuses a
 * recycled row when it gets one, fills five text cells from the map keys text1 to text6, and sets
 * the lock icon for each row.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.core.R;

import java.util.Map;

/**
 * Rows of the room lists of HallListActivity. It reads activity.roomAdapterData afresh on every
 * call, because the activity replaces that list on each reload: id, name, blinds, players,
 * buy-in range, and a lock mark for rooms with a password.
 */
class HallRoomAdapter extends BaseAdapter {
	final Context context;
	final HallListActivity activity;

	HallRoomAdapter(Context context, HallListActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list is empty until the first load.
		return activity.roomAdapterData == null ? 0 : activity.roomAdapterData.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.roomAdapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with attachToRoot false because the list view adds the returned
			// row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.halllist_item, parent, false);
		}
		Map<String, Object> room = activity.roomAdapterData.get(position);
		((TextView) convertView.findViewById(R.id.text1)).setText(String.valueOf(room.get("text1")));
		((TextView) convertView.findViewById(R.id.text2)).setText(String.valueOf(room.get("text2")));
		((TextView) convertView.findViewById(R.id.room_blinds)).setText(String.valueOf(room.get("text3")));
		((TextView) convertView.findViewById(R.id.room_players)).setText(String.valueOf(room.get("text4")));
		// text5 and text6 must hold Numbers (the minimum and maximum buy-in), or the cast or
		// unboxing throws. The cell joins both as "min/max".
		long buyMin = ((Number) room.get("text5")).longValue();
		long buyMax = ((Number) room.get("text6")).longValue();
		((TextView) convertView.findViewById(R.id.room_carry)).setText(AmountFormatter.format(buyMin) + "/" + AmountFormatter.format(buyMax));
		// Only a Boolean TRUE under hasPsw shows the lock; a missing value or any other type hides
		// it. The visibility is set on every call, so a recycled row never keeps the previous
		// room's lock.
		convertView.findViewById(R.id.room_lock).setVisibility(Boolean.TRUE.equals(room.get("hasPsw")) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
