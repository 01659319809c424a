/*
 * Shows a leaderboard of at most 100 ranked players and fetches each player's display details in
 * batches. The entries come in with userId and score, which this adapter reads but never sets.
 * loadMore picks the next run of ids after loadedCount, and loadRanks hands them to an async
 * runner through RankLoadListener. applyRankData writes names, avatars and table ids back into
 * those entries and advances loadedCount. getCount exposes only the filled prefix, so rows appear
 * as batches arrive.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import java.util.List;

import org.json.JSONObject;

public class BillboardAdapter extends BaseAdapter {

	/**
	 * Shared with the caller rather than copied, since the constructor stores the given list
	 * itself; entries are filled in place.
	 */
	List<RankEntry> items;
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Cap on how many rows can ever be loaded, however long the list is.
	 */
	private static final int maxRankCount = 100;

	/**
	 * Count of leading entries whose details are filled, and also the index where the next batch
	 * starts writing, so batches must be applied in the order they were requested.
	 */
	private int loadedCount = 0;
	int billboardType;

	public BillboardAdapter(Context context, List<RankEntry> list,
			int billboardType) {
		mContext = context;
		items = list;
		this.billboardType = billboardType;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Fills the entries from loadedCount onward, in the order of ids, from the response's "ret"
	 * object, whose keys are the user ids as strings. A missing "ret" or a missing id entry sets
	 * response.code to -2. An out-of-range index instead shows a toast and leaves the code
	 * untouched. On any early return loadedCount is not advanced, but entries written earlier in
	 * the loop keep their new values.
	 */
	void applyRankData(PhpResponse response, int[] ids) {
		JSONObject jobj = JsonUtil.getJsonObject(response.body, "ret");
		if (jobj == null) {
			response.code = -2;
			return;
		}

		for (int i = 0; i < ids.length; i++) {
			JSONObject entryJson = jobj.optJSONObject("" + ids[i]);
			if (entryJson == null) {
				response.code = -2;
				return;
			}

			int index = loadedCount + i;
			if (index >= items.size() || index < 0) {
				LanveriaApp.getApplication().showToast(
						mContext.getString(R.string.control_fail));
				return;
			}

			RankEntry entry = items.get(index);
			entry.name = entryJson.optString("mnick");
			// A non-empty "mother_mbig" wins over "micon" as the avatar source.
			if (entryJson.optString("mother_mbig").equals(""))
				entry.avatarUrl = entryJson.optString("micon");
			else
				entry.avatarUrl = entryJson.optString("mother_mbig");
			entry.tableId = entryJson.optInt("tid");
		}

		// Advancing only after the whole batch succeeded keeps getCount from exposing rows that
		// were never filled; the refresh then reveals the new ones.
		loadedCount += ids.length;
		notifyDataSetChanged();
	}

	/**
	 * Runs the fetch for these ids asynchronously behind a loading dialog; the listener is given
	 * this adapter, the ids and the callback.
	 */
	public void loadRanks(int[] ids, LoadCallback loadCallback) {
		RankLoadListener listener = new RankLoadListener(this, ids, loadCallback);

		AsyncDialogRunner.run(null,
				mContext.getString(R.string.loading_billboards), true,
				listener);
	}

	/**
	 * Requests details for up to number more entries and returns false without requesting when
	 * number is not positive or every loadable entry is already loaded. Example: with 150 entries,
	 * loadedCount 90 and number 20, count is 100 and end 110 is clipped to 100, so the ids of
	 * entries 90..99 (ten) are sent.
	 */
	public boolean loadMore(int number, LoadCallback loadCallback) {

		int count = Math.min(items.size(), maxRankCount);
		if (number <= 0 || loadedCount >= count)
			return false;
		int end = loadedCount + number;
		if (end > count)
			end = count;
		int loadCount = end - loadedCount;

		int[] ids = new int[loadCount];
		for (int i = this.loadedCount; i < end; i++) {
			ids[i - this.loadedCount] = items.get(i).userId;
		}
		loadRanks(ids, loadCallback);

		return true;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; otherwise only the filled prefix is counted, which keeps
		// getView positions below loadedCount.
		return items == null ? 0 : Math.min(items.size(), loadedCount);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		RankViewHolder holder;
		// A recycled row reuses its holder from the tag, so each branch below has to set every
		// property it changes, or values from the previous row would linger.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.billboard_list_item, null);
			holder = new RankViewHolder(this);
			holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.billboard_item_bg);
			holder.rankView = (TextView) convertView.findViewById(R.id.billboard_item_rank);
			holder.iconView = (ImageView) convertView.findViewById(R.id.billboard_item_icon);
			holder.iconBgView = (ImageView) convertView.findViewById(R.id.billboard_item_icon_bg);
			holder.nameView = (TextView) convertView.findViewById(R.id.billboard_item_name);
			holder.dataView = (TextView) convertView.findViewById(R.id.billboard_item_data);
			holder.onlineView = (ImageView) convertView.findViewById(R.id.billboard_item_online);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}

		// Rank is 1-based: position 0 is rank 1.
		int rank = position + 1;
		RankEntry entry = items.get(position);
		String name = entry.name;
		String data = entry.score;
		String url = entry.avatarUrl;
		int tid = entry.tableId;

		// The row whose userId equals PlayerData's user id gets the highlight background and no
		// online marker.
		if (entry.userId == PlayerData.getInstance().getUserId()) {
			holder.itemBg.setBackgroundResource(R.drawable.billboard_item_myself_bg);
			holder.onlineView.setVisibility(View.GONE);
		} else {
			holder.itemBg.setBackgroundResource(R.drawable.msg_item_bg);

			// 在线
			holder.onlineView.setVisibility(View.VISIBLE);
			// A table id of zero or less shows the marker as offline and disabled; a positive one
			// shows it enabled with touch feedback.
			if (tid <= 0) {
				holder.onlineView
						.setBackgroundResource(R.drawable.billboard_item_offline);
				holder.onlineView.setEnabled(false);

			} else {
				holder.onlineView
						.setBackgroundResource(R.drawable.billboard_item_online);
				holder.onlineView.setOnTouchListener(TouchFeedback.getTouchListener());
				holder.onlineView.setEnabled(true);
			}
		}
		// A click listener carrying the entry and its table id is attached on every row, the
		// player's own included.
		holder.onlineView.setOnClickListener(new RankClickListener(this, entry, tid));

		// An empty or null URL falls back to the default head picture.
		if (url == null || url.equals(""))
			holder.iconView.setImageResource(R.drawable.men_head);
		else
			ImageLoader.load(url, holder.iconView, 0, false, true);

		// 名次
		if (rank == 1) {
			// Ranks 1 to 3 show a medal picture with no text plus a ringed head background; from
			// rank 4 on, the number is shown and both are cleared, which matters for recycled
			// rows.
			holder.rankView.setText("");
			holder.rankView
					.setBackgroundResource(R.drawable.rank_first);
			holder.iconBgView.setVisibility(View.VISIBLE);
			holder.iconBgView
					.setBackgroundResource(R.drawable.rank_first_head_bg);
		} else if (rank == 2) {
			holder.rankView.setText("");
			holder.rankView
					.setBackgroundResource(R.drawable.rank_second);
			holder.iconBgView.setVisibility(View.VISIBLE);
			holder.iconBgView
					.setBackgroundResource(R.drawable.rank_second_head_bg);
		} else if (rank == 3) {
			holder.rankView.setText("");
			holder.rankView
					.setBackgroundResource(R.drawable.rank_third);
			holder.iconBgView.setVisibility(View.VISIBLE);
			holder.iconBgView
					.setBackgroundResource(R.drawable.rank_third_head_bg);
		} else {
			holder.rankView.setText("" + rank);
			holder.rankView.setBackgroundDrawable(null);
			holder.iconBgView.setVisibility(View.GONE);
		}

		// 名字
		holder.nameView.setText(name);

		// Types 1 and 2 show the score as a win count by putting it in place of "#" in the string
		// resource. Types 3 and 4 parse it as a whole chip amount, so a non-numeric score there
		// throws NumberFormatException. Any other type leaves the text as it was.
		switch (billboardType) {
		case 1:
		case 2:
			holder.dataView.setText(mContext.getString(R.string.win_count).replace("#", data));
			break;
		case 3:
		case 4:
			String win_chip = AmountFormatter.format(Long.parseLong(data));
			holder.dataView.setText(win_chip);
			break;
		}

		return convertView;
	}

}
