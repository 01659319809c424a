/*
 * Binds MatchInfo entries to grid cells, reusing a cell the grid hands back and rewriting every
 * field on each bind, so a reused cell keeps no text or click action from another match. The
 * activity loads each cell's image and handles entering the match.
 */
package com.lanveria.texaspoker.application.module.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * The SNG strip of NewMatchActivity, one column per match: name, fee, players and the enter
 * button. Entering connects to the match's server.
 */
class MatchGridAdapter extends BaseAdapter {
	final Context context;
	final NewMatchActivity activity;
	final List<MatchInfo> list;

	MatchGridAdapter(Context context, NewMatchActivity activity, List<MatchInfo> list) {
		this.context = context;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid draws no cells instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sng_grid_item, parent, false);
		}
		final MatchInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.sng_name)).setText(info.name);
		TextView fee = (TextView) convertView.findViewById(R.id.sng_fee);
		// Only a fee of exactly 0 shows the free text; any other value goes through
		// MoneyFormatter.
		fee.setText(info.fee == 0L ? context.getString(R.string.free) : MoneyFormatter.format(info.fee));
		((TextView) convertView.findViewById(R.id.sng_players)).setText(info.players + "/" + info.seats);
		activity.loadMatchImage((ImageView) convertView.findViewById(R.id.sng_image), info.imageUrl);
		View enter = convertView.findViewById(R.id.sng_enter);
		enter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checked at click time against the player's current money. For example, a fee of
				// 500 with 300 in hand opens the market prompt and connects nowhere.
				if (info.fee > PlayerData.getInstance().getMmoney()) {
					activity.showMarketPopup(null);
					return;
				}
				// Stored first so the following enterRoom call uses this match's server, not one
				// left over from an earlier click.
				ServerInfo.getInstance().set(info.ip, info.port, info.serverKey);
				activity.enterRoom(activity.ttype, info.fee, info.seats, false);
			}
		});
		return convertView;
	}
}
