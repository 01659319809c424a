/*
 * Cells of the private room grid, read from activity.displayedRooms on every call. The adapter
 * therefore follows whatever list the activity assigns, such as the one SoundManager sets before
 * notifyDataSetChanged. The cells fill the shared halllist_item row from the string maps that
 * RoomListLoader builds.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.Map;

/** Cells of the private room grid, read from activity.displayedRooms on every call. */
class RoomGridAdapter extends BaseAdapter {
	final Context context;
	final PrivateRoomActivity activity;

	RoomGridAdapter(Context context, PrivateRoomActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return activity.displayedRooms == null ? 0 : activity.displayedRooms.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.displayedRooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.halllist_item, parent, false);
		}
		Map<String, String> room = activity.displayedRooms.get(position);
		((TextView) convertView.findViewById(R.id.text1)).setText(room.get("roomId"));
		((TextView) convertView.findViewById(R.id.text2)).setText(room.get("roomName"));
		((TextView) convertView.findViewById(R.id.room_blinds)).setText(room.get("blind"));
		((TextView) convertView.findViewById(R.id.room_players)).setText(room.get("players") + "/" + room.get("seats"));
		// The buy-in cell of the shared row layout is hidden because these maps carry no buy-in
		// values.
		convertView.findViewById(R.id.room_carry).setVisibility(View.GONE);
		// The lock shows only when hasPsw is exactly "1", as copied from the reply's psw field.
		// "0", any other string or a missing key hides it.
		convertView.findViewById(R.id.room_lock).setVisibility("1".equals(room.get("hasPsw")) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
