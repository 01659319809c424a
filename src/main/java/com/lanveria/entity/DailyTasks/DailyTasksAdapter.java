/*
 * List adapter for daily-task rows, each a Map of strings and resource ids. getView fills a
 * recycled row through a ViewHolder: title and description, a reward line built from money and
 * prop text, and an icon taken from BitmapLoader, then the local cache, or else loaded in the
 * background. Status "0" swaps the action button for finishedLayout with optional progress, "1"
 * enables the button, and any other status disables it. The special slot-machine mission is forced
 * to status "1" once marked finished. It shows a return button while the static play count is
 * under target. Clicks go to TaskClickListener, and showRewardPopup opens the reward popup.
 */
package com.lanveria.entity.DailyTasks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.ButtonGroupUtil;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.solratro.TaskRewardPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTasksAdapter extends BaseAdapter {

	private final int requestCode = 0x7D;

	/**
	 * Icons mapped to true here are not loaded again; a missing entry or false starts a background
	 * load.
	 */
	private Map imageLoading = new HashMap();
	public Map bitmapCache = new HashMap();
	byte[] lock = new byte[0];
	private final String specialMissionId = "TESHULAOHUJI";
	
	/**
	 * When true, the special mission row is shown with status "1" and its finished text and button
	 * image.
	 */
	Boolean specialFinished = false; //老虎机任务是否完成
	private View.OnTouchListener touchListener = new ButtonTouchEffect();

    List items;
	DailyTasksActivity activity;
	TaskLoader loader;

	public DailyTasksAdapter(DailyTasksActivity activity, ArrayList list,
			TaskLoader loader) {
		this.activity = activity;
		this.items = list;
		this.loader = loader;
	}

	/**
	 * For "3/10" the "3/" part is red and "10" plain; input that does not split into exactly two
	 * parts leaves the text unchanged.
	 */
	private void setProgressText(TextView progressView, String data) {
		String[] num = data.split("/");
		if (num.length == 2) {
			progressView.setText(Html.fromHtml("<font color=\"red\">" + num[0]
					+ "/</font>" + num[1]));
		}
	}
	
	final void setSpecialFinished(Boolean f) {
		specialFinished = f;
	}
	
	final boolean isSpecialFinished() {
		return specialFinished;
	}
	
	final void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when items is null; a position outside the list throws from List.get.
		if (items != null && items.size() >= 0) {
			return (Map) this.items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup group) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view, and a recycled view brings its
		// holder in its tag.
		if (contentView == null) {
			holder = new ViewHolder(this);
			contentView = activity.getLayoutInflater().inflate(
					2130903085, null);
			holder.icon = (ImageView) contentView.findViewById(2131493226);
			holder.title = (TextView) contentView.findViewById(2131492896);
			holder.desc = (TextView) contentView.findViewById(2131493228);
			holder.reward = (TextView) contentView.findViewById(2131493229);
			holder.button = (Button) contentView.findViewById(2131493230);
			holder.finishedLayout = contentView.findViewById(2131493232);
			holder.returnButton = (Button) contentView.findViewById(2131493231);
			holder.progressView = (TextView) contentView.findViewById(2131493234);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		Map item = (Map) this.items.get(position);
		String type = (String) item.get("type");
		String mission = (String) item.get("mission");
		String name = (String) item.get("name");
		String desc = (String) item.get("desc");
		String reward = (String) item.get("reward");
		String imageIcon = (String) item.get("props");
		// A missing "props" becomes "" so the equality checks below never meet null; type,
		// mission, status and reward must be present or those checks throw.
		if (imageIcon == null) {
			imageIcon = "";
		} else {
			imageIcon = (String) item.get("props");
		}
		String status = (String) item.get("status");
		String icon = (String) item.get("icon");
		String title = (String) item.get("title");
		String buttonStr = (String) item.get("buttonText");
		Object buttonImageId = item.get("buttonImage");
		int buttonImage;
		if (buttonImageId != null) {
			buttonImage = (Integer) buttonImageId;
		} else {
			buttonImage = 0;
		}

		// 老虎机
		String progress = (String) item.get("progress");

		// 当任务完成状态触发时
		holder.reward.setText("");
		// Overrides the row's own status, text and button image for the special mission once
		// setSpecialFinished(true) was called.
		if (mission.equals(specialMissionId) && isSpecialFinished()) {
			status = "1";
			holder.reward.setText(2131231834);
			buttonStr = LanveriaApp.getInstance().getResources()
					.getString(2131231834);
			buttonImage = 2130838000;
		}

		holder.title.setText(title);
		holder.desc.setText(desc);

		// 奖励修改
		if (imageIcon.equals("") || reward.equals("")) {
			// With no props, a reward equal to the daily-login reward string is shown as is, and
			// another reward such as "100" shows as "$100"; with only props, the props text is
			// shown, and with both empty the line stays blank.
			if (imageIcon.equals("") && !reward.equals("")) {
				if (reward.equals(activity
						.getString(2131231838))) {
					holder.reward.setText(reward);
				} else {
					holder.reward.setText("$" + reward);
				}
			} else if (!imageIcon.equals("") && reward.equals("")) {
				holder.reward.setText(imageIcon);
			}
		} else {
			// With both set, reward "100" and props "card" show as "$100 card".
			if (reward.equals(activity
					.getString(2131231838))) {
				holder.reward.setText(reward + " " + imageIcon);
			} else {
				holder.reward.setText("$" + reward + " " + imageIcon);
			}
		}

		ImageView iconView = holder.icon;
		// Records which icon this row view currently shows.
		iconView.setTag(2131493226, icon);
		Bitmap bitmap = BitmapLoader.getBitmap(icon);
		// Type "1" rows, such as the daily-login row, always use the fixed drawable and never
		// start a load.
		if (type.equals("1")) {
			iconView.setImageResource(2130837826);
		} else if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		} else if ((bitmap = (Bitmap) bitmapCache.get(icon)) != null) {
			iconView.setImageBitmap(bitmap);
		} else {
			// An empty drawable stands in until the background load finishes.
			Drawable defaultDrawable = new BitmapDrawable();
			iconView.setImageDrawable(defaultDrawable);

			Boolean state = (Boolean) imageLoading.get(icon);
			if (state == null || state == false) {
				imageLoading.put(icon, true);
				DialogUtil.runAsync(activity, "", false, new ImageLoadCallback(this,
						icon));
			}
		}

		// button和textView的简单切换
		holder.finishedLayout.setVisibility(View.GONE);
		// Visibility is reset on every bind, since a recycled view would otherwise keep the layout
		// of the row it showed before.
		holder.button.setVisibility(View.VISIBLE);
		holder.returnButton.setVisibility(View.GONE);

		if (status.equals("0")) {
			// button换成textView
			holder.finishedLayout.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.GONE); 

			// 不完成状态时，修改进度
			if (null != progress && progress.length() > 1) {
				// Progress "3/10" is drawn as "3" and "/10" in two colors at scaled size 20; "3/0"
				// or text without a slash is shown as is, and null or one-character progress hides
				// it in favour of the other finished view.
				holder.progressView.setVisibility(View.VISIBLE);
				String[] num = progress.split("/");
				if (num.length > 1 && !"0".equals(num[1])) {
					String[] progressText = {num[0], "/" + num[1],};
					int[] progressTextSize = {DimenUtil.scale(20), DimenUtil.scale(20)};
					String[] color = {"#ff6c00","#2098e2"};
					ButtonGroupUtil
							.setStyledText(holder.progressView, progressText, progressTextSize, color);
				} else {
					holder.progressView.setText(progress);
				}
			} else {
				holder.finishedLayout.findViewById(2131493233).setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.GONE);
			}

		} else {
			// Only status "1" keeps the button enabled with the touch effect; any other non-zero
			// status disables it.
			if (status.equals("1")) {
				holder.button.setOnTouchListener(touchListener);
				holder.button.setEnabled(true);
			} else {
				holder.button.setOnTouchListener(null);
				holder.button.setEnabled(false);
			}
		}

		// 按钮状态
		if (status.equals("0")
				&& mission.equals(specialMissionId)) {
			// With completedCount 2 and targetCount 5, the return button replaces both the
			// finished area and the action button.
			if (DailyTasksActivity.completedCount < DailyTasksActivity.targetCount) {
				holder.finishedLayout.setVisibility(View.GONE);
				holder.returnButton.setVisibility(View.VISIBLE);
				holder.button.setVisibility(View.GONE);
				
				holder.returnButton.setOnTouchListener(ButtonTouchEffect.getInstance());
				holder.returnButton.setOnClickListener(new ReturnClickListener(this));
			} 
		}

		// Text and background are set on every bind even when the button is hidden; image 0 gives
		// grey text, any other image white text.
		holder.button.setText(buttonStr); 
		holder.button.setBackgroundResource(buttonImage);
		if (buttonImage != 0) {
			holder.button.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.button.setTextColor(Color.parseColor("#999999"));
		}
		// A new listener per bind carries this row's position, type, props text and mission.
		holder.button.setOnClickListener(new TaskClickListener(this, position,
				type, imageIcon, mission));

		return contentView;
	}

	public void showRewardPopup(boolean receiveByOthers) {
		PopupCallback popupCallback = new PopupCallback(this);
		// Uses popup key 142, the same key the activity checks in onPause to decide on reopening.
		activity.openPopupWindow(142, new TaskRewardPopupWindow(
				activity, popupCallback,receiveByOthers));
	}
}
