/*
 * Shows a ranking list in which only entries whose user details have arrived appear as rows.
 * loadNextPage picks the user ids of the next unloaded entries, up to a cap, and passes them to
 * loadDetails, which opens a loading dialog around a LoadDetailsCallback. applyResponse copies
 * nick, gender, icon, VIP level and tid from the "ret" JSON object into the entries starting at
 * loadedCount, then advances loadedCount and refreshes the list. loadedCount is the shared state:
 * getCount, loadNextPage, applyResponse and removeFirstItem all read or adjust it.
 */
package com.lanveria.entity.billboard;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.PhpJsonParser;
import com.lanveria.php.PhpResponse;
import com.dorraro.config.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailAdapter extends BaseAdapter {
	public static final int MAX_RANK = 186;
	/**
	 * With MAX_RANK 186 this caps detail loading at 101 entries, so at most 101 rows are ever
	 * shown.
	 */
	private static final int MAX_LOADED_COUNT = MAX_RANK - 85;
	private List items;
	BillboardSubActivity activity = null;
	private LayoutInflater mInflater = null;
	/**
	 * Number of leading entries whose details have been applied, which is also the number of rows
	 * shown.
	 */
	private int loadedCount = 0;
	/**
	 * Mode 3 hides the change icon, mode 2 shows it, and any other value leaves the recycled row's
	 * visibility as it was.
	 */
	final int mode;

	public DetailAdapter(BillboardSubActivity activity, List items, int mode) {
		this.mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.mode = mode;
		// The caller's list is copied into a new ArrayList, so removeFirstItem changes only this
		// adapter's copy.
		this.items = new ArrayList(items);
	}

	/**
	 * The uids are matched by position to the entries starting at loadedCount, and each one is
	 * looked up in "ret" by its decimal string. If any id is missing, errorCode becomes -2 and the
	 * method returns without advancing loadedCount, even though earlier entries in the batch were
	 * already written.
	 */
	private void applyResponse(PhpResponse rsp, int[] uids) {
		JSONObject userInfos = PhpJsonParser.getJsonObject(rsp.body, "ret");
		if (userInfos != null) {
			for(int i = 0; i < uids.length; i++){
				JSONObject info = userInfos.optJSONObject(uids[i] + "");
				if(info == null){
					rsp.errorCode = -2;
					return;
				}
				// For example, with loadedCount 20 and i 3 the details go into entry 23.
				int index = loadedCount + i;
				if(index >= 0 && index < items.size()){
					RankEntry entry = (RankEntry) items.get(index);
					entry.name = info.optString("mnick");
					entry.gender = info.optInt("mgender");
					entry.iconUrl = info.optString("micon");
					entry.vipLevel = info.optInt("mvip");
					entry.tid = info.optInt("tid");
				}else{
					// An index past the list also returns before loadedCount advances, so none of
					// the batch becomes visible.
					LanveriaApp.getInstance().showMessage(
							activity.getString(R.string.rank_server_response));
					return;
				}
			}
			// The count advances only after the whole batch is applied, and notifyDataSetChanged
			// then makes getCount include the new rows.
			loadedCount += uids.length;
			notifyDataSetChanged();
		} else{
			rsp.errorCode = -2;
		}
	}

	private String unknownLabel() {
		return "unknown";
	}

	public void loadDetails(int[] uids, ActionCallback callback) {
		// The third dialog argument and what LoadDetailsCallback does with uids and callback are
		// left to DialogUtil and that class.
		DialogUtil.showLoadingDialog(activity,
				activity.getString(R.string.rank_load_string), true,
				new LoadDetailsCallback(this, uids, callback));
	}

	/**
	 * 幫用戶載入下一頁的資料
	 * 
	 * @param count
	 *            要載入的資料筆數
	 * @param callback
	 *            Entry 回應後會被呼叫的 Callback
	 * @return true 表示可以有資料可以查詢，false 表示目前沒有資料可以查詢
	 */
	public boolean loadNextPage(int count, ActionCallback callback) {
		// Example: with 150 items, loadedCount 90 and count 20, maxCount is 101 and newCount 110
		// is clipped to 101. That sends 11 ids, for indices 90 to 100.
		int maxCount = Math.min(items.size(), MAX_LOADED_COUNT);
		// When count is not positive, or everything up to the cap is loaded, no request is made
		// and false is returned.
		boolean hasNext = (count > 0 && loadedCount < maxCount);
		if (hasNext) {
			int newCount = loadedCount + count;
			if (newCount > maxCount) {
				newCount = maxCount;
			}
			int[] uids = new int[newCount - loadedCount];
			for (int i = loadedCount; i < newCount; i++) {
				uids[i - loadedCount] = ((RankEntry) items.get(i)).userId;
			}
			loadDetails(uids, callback);
		}
		return hasNext;

	}

	public RankEntry getRankEntry(int index) {
		try {
			// Any exception, such as an index out of range, yields null, and getView then leaves
			// the row unbound.
			return (RankEntry) items.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	public List getItems() {
		// Returns the live list, so callers' changes affect the adapter directly.
		return items;
	}

	public RankEntry removeFirstItem() {
		if (loadedCount > 0) {
			// The decrement keeps loadedCount aligned with the indices after the list shifts down
			// by one.
			loadedCount--;
		}
		return ((RankEntry) items.remove(0));
	}

	public int getCount() {
		try {
			// Rows are capped at loadedCount, so entries without details stay hidden.
			return Math.min(items.size(), loadedCount);
		} catch (Exception e) {
		}
		return 0;
	}

	public Object getItem(int position) {
		return getRankEntry(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;

		// The child views are looked up once per inflated row and kept in the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rank_item_detail2, null);
			holder = new ViewHolder2();
			holder.rankText = (TextView) convertView.findViewById(R.id.rank_text); //排名標籤
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_view); //頭像Icon
			holder.rowBackground = convertView.findViewById(R.id.row_background); //取得 row  背景
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon_view); //VIP icon
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text); //名稱
			
			holder.changeIcon = (ImageView) convertView.findViewById(R.id.change_icon);
			holder.extraIcon = (ImageView) convertView.findViewById(R.id.extra_image);
			holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
			holder.actionButton = (Button) convertView.findViewById(R.id.action_button); 
			holder.changeText = (TextView) convertView.findViewById(R.id.change_text);
			holder.scoreLayout = (ViewGroup) convertView.findViewById(R.id.score_layout);
			holder.otherLayout = (ViewGroup) convertView.findViewById(R.id.other_layout);
			holder.otherText = (TextView) convertView.findViewById(R.id.other_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}


		RankEntry rankEntry = getRankEntry(position);
		if (rankEntry != null) {
			// bind views here
			switch(rankEntry.vipLevel){
			// VIP levels 1 to 4 map to icons, and any other level clears the background so a
			// recycled row does not keep an old icon.
			case 1:
				holder.vipIcon.setBackgroundResource(R.drawable.vip_icon_n);
				break;
			case 2:
				holder.vipIcon.setBackgroundResource(R.drawable.vip_icon_b);
				break;
			case 3:
				holder.vipIcon.setBackgroundResource(R.drawable.vip_icon_s);
				break;
			case 4:
				holder.vipIcon.setBackgroundResource(R.drawable.vip_icon_g);
				break;
			default:
				holder.vipIcon.setBackgroundDrawable(null);
				break;
			}
			
			// displayMode 0 shows the score layout and 1 shows the other layout. Any other value
			// keeps whatever visibility the recycled row had.
			if(rankEntry.displayMode == 0){
				holder.scoreLayout.setVisibility(View.VISIBLE);
				holder.otherLayout.setVisibility(View.GONE);
				holder.scoreText.setText(ValueFormatter.format(rankEntry.score));
			}else if(rankEntry.displayMode == 1){
				holder.scoreLayout.setVisibility(View.GONE);
				holder.otherLayout.setVisibility(View.VISIBLE);
				holder.otherText.setText(ValueFormatter.format(rankEntry.score));
			}
			
			if(mode == 3){
				holder.changeIcon.setVisibility(View.GONE);
			}else if(mode == 2){
				holder.changeIcon.setVisibility(View.VISIBLE);
			}
			
			// A positive change shows the up arrow in green and a negative one the down arrow in
			// orange, each with its magnitude. Zero shows the stay icon with empty text.
			if(rankEntry.rankChange > 0){
				holder.changeIcon.setBackgroundResource(R.drawable.rank_up);
				holder.changeText.setTextColor(Color.parseColor("#3dd700"));
				holder.changeText.setText(Math.abs(rankEntry.rankChange) + "");
			}else if (rankEntry.rankChange < 0){
				holder.changeIcon.setBackgroundResource(R.drawable.rank_down);
				holder.changeText.setTextColor(Color.parseColor("#ff7b3a"));
				holder.changeText.setText(Math.abs(rankEntry.rankChange) + "");
			}else{
				holder.changeIcon.setBackgroundResource(R.drawable.rank_stay);
				holder.changeText.setText("");
			}

			holder.rankText.setVisibility(View.VISIBLE);
			holder.nameText.setText(rankEntry.name);
			holder.rowBackground.setBackgroundResource(
					R.drawable.rank_item_detail_background);
			holder.actionButton.setVisibility(View.VISIBLE);

			// The rank is the position plus one, so after removeFirstItem every shown rank shifts
			// up by one.
			holder.rankText.setText((position + 1) + "");
			
			holder.rankText.setBackgroundResource(0);

			// The current user's own row gets a blank, disabled button. Other rows with tid above
			// 0 get an enabled invite button, and the rest get a disabled one.
			if (((RankEntry) items.get(position)).userId == MessageManager2
					.getInstance().getUserId()){
				holder.actionButton.setBackgroundResource(0);
				holder.actionButton.setEnabled(false);
			}else if(rankEntry.tid > 0){
				holder.actionButton.setBackgroundResource(
						R.drawable.invite_button_background);
				holder.actionButton.setEnabled(true);
				holder.actionButton
						.setOnClickListener(new InviteClickListener(this, rankEntry));
			}else{
				holder.actionButton.setEnabled(false);
				holder.actionButton.setBackgroundResource(
						R.drawable.invite_button_background_disable);
			}
			// Try find from cache
			Bitmap bmp = PreferenceUtils.loadBitmap(rankEntry.iconUrl,
					new BitmapLoadCallback(this));

			// If no cached bitmap is returned, a placeholder is used: gender 1 gets the men
			// picture and any other value the women picture.
			if (bmp != null) {
				holder.avatar.setImageBitmap(bmp);
			} else {
				if(rankEntry.gender == 1){
					holder.avatar.setImageResource(R.drawable.rank_men_pic);
				}else{
					holder.avatar.setImageResource(R.drawable.rank_women_pic);
				}
			}
		}
		return convertView;
	}

	public void setItems(List items) {
		// Replaces the list without copying it, without resetting loadedCount and without calling
		// notifyDataSetChanged.
		this.items = items;
	}
}
