/*
 * Runs an ingot screen with three tabs (prizes, tasks and records) that share one IngotPresenter
 * and one lazily made IngotImageCache. onCreate binds views and listeners, then loads prizes and
 * today's ingot count. Each tab method clears the image cache, creates the presenter if it is
 * missing, starts a load with a callback object given this activity, and toggles four views so
 * only that tab's panel shows. showPrizeGrid, fillTaskList and setupRecordList build the adapters
 * or rows, with notice and task data read from IngotManager. The remaining helpers turn numeric
 * codes into text or icons.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.application.utils.ArrayUtil;
import com.lanveria.texaspoker.application.widget.CircleImageView;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.core.R;

public class IngotCenterActivity extends LanveriaActivity {

	public IngotPresenter presenter;

	IngotImageCache imageCache;

	Button btnGetPrize;
	Button btnIngotTask;
	Button btnIngotRecord;
	CircleImageView imvUserHead;
	TextView tvUserName;
	TextView tvUserIngot;
	TextView tvTodayIngot;
	TextView tvIngotNotice;
	GridView gvGetPrize;
	ScrollView svIngotTask;
	View ingotLayout;
	private ImageView ingotVip;
	ImageView btnClose;

	private ListView recordList;
	private TextView emptyRecordView;
	private TextView ingotLabel;

	/**
	 * Created on first use, so onDestroy or a tab switch always finds a cache to clear.
	 */
	final IngotImageCache getImageCache() {
		if (imageCache == null) {
			imageCache = new IngotImageCache(this);
		}
		return imageCache;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ingot_center);
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getImageCache().clear();
	}

	final void setupRecordList() {
		recordList.setAdapter(new RecordAdapter(this));
		// The empty view is removed and re-added to the list's parent so repeated calls leave a
		// single copy. It is then bound as the list's empty view, which the list shows when the
		// adapter has no items.
		ViewGroup vg = (ViewGroup) recordList.getParent();
		vg.removeView(emptyRecordView);
		vg.addView(emptyRecordView);
		recordList.setEmptyView(emptyRecordView);
	}

	protected void initViews() {
		btnGetPrize = (Button) findViewById(R.id.btn_get_prize);
		btnIngotTask = (Button) findViewById(R.id.btn_ingot_task);
		btnIngotRecord = (Button) findViewById(R.id.btn_ingot_record);
		gvGetPrize = (GridView) findViewById(R.id.gv_get_prize);
		
		// Only the FB_TL login method shrinks the record tab text, to a scaled 21 px.
		if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {
			btnIngotRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleHeight(21));
		}
		
		btnGetPrize.getPaint().setFakeBoldText(true);
		btnIngotTask.getPaint().setFakeBoldText(true);
		btnIngotRecord.getPaint().setFakeBoldText(true);

		AnimUtils.applyAnimation(btnGetPrize, btnIngotTask, btnIngotRecord);

		btnGetPrize.setOnClickListener(new ActivityHandler(this));
		btnIngotTask.setOnClickListener(new IngotTaskTabClickListener(this));
		btnIngotRecord
				.setOnClickListener(new IngotRecordTabClickListener(this));
		gvGetPrize.setOnItemClickListener(new PrizeItemClickListener(this));

		imvUserHead = (CircleImageView) findViewById(R.id.imv_user_head);
		imvUserHead.setImageBitmap(UserInfo.getInstance().getHeadBitmap());
		svIngotTask = (ScrollView) findViewById(R.id.sv_ingot_task);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvUserName.setText(UserInfo.getInstance().getMnick());
		tvUserIngot = (TextView) findViewById(R.id.tv_user_ingot);
		tvTodayIngot = (TextView) findViewById(R.id.tv_today_ingot);
		tvIngotNotice = (TextView) findViewById(R.id.tv_ingot_notice);
		btnClose = (ImageView) findViewById(R.id.close);
		btnClose.setOnTouchListener(TouchFeedback.getTouchListener());
		btnClose.setOnClickListener(new CloseClickListener2(this));
		
		ingotLabel = (TextView) findViewById(R.id.ingot_label);
		ingotVip = (ImageView) findViewById(R.id.ingot_vip);
		setVipIcon(UserInfo.getInstance().getMvip());
		
		recordList = (ListView) findViewById(R.id.record_list);
		emptyRecordView = new TextView(this);
		// lp is the list's own LayoutParams object; its height is set to -1 (MATCH_PARENT) and the
		// same object is handed to the empty view.
		ViewGroup.LayoutParams lp = recordList.getLayoutParams();
		lp.height = -1;// LayoutParams.MATCH_PARENT;
		emptyRecordView.setLayoutParams(lp);
		emptyRecordView.setText(R.string.userinfo_empty_goods);
		// The scaled value is already in pixels, so it is set as px.
		emptyRecordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleWidth(15));
		emptyRecordView.setGravity(Gravity.CENTER);
		// Stays hidden until setupRecordList attaches it to the list.
		emptyRecordView.setVisibility(View.GONE);
	}

	protected void loadData() {
		// Order matters: loadPrizes creates the presenter that loadTodayIngot then uses without a
		// null check.
		loadPrizes();
		loadTodayIngot();
	}

	public void loadTodayIngot() {
		// Precondition: presenter must already be set, as loadPrizes does; otherwise this throws
		// NullPointerException.
		presenter.loadAchievements(new TodayIngotCallback(this, this));
	}

	public void loadPrizes() {
		getImageCache().clear();

		if (presenter == null) {
			presenter = new IngotPresenter(this);
		}

		presenter.loadPrizes(new PrizeListCallback(this, this));

		// After each tab method exactly one of the grid, task scroll view and record list is
		// visible. The notice shows only on the task tab, and the empty view is hidden here.
		gvGetPrize.setVisibility(View.VISIBLE);
		svIngotTask.setVisibility(View.INVISIBLE);
		tvIngotNotice.setVisibility(View.INVISIBLE);
		recordList.setVisibility(View.INVISIBLE);
		if (emptyRecordView != null) {
			emptyRecordView.setVisibility(View.GONE);
		}
	}

	protected void showPrizeGrid() {

		// The notice is parsed as HTML and set only when it is non-empty; otherwise the previous
		// text stays.
		if (!ArrayUtil.isEmpty(IngotManager.getInstance().getNotice())) {
			tvIngotNotice.setText(Html.fromHtml(IngotManager.getInstance()
					.getNotice()));
		}

		gvGetPrize.setAdapter(new PrizeAdapter(this));
	}

	public void refreshIngot() {
		// Reloads prizes with its own callback and leaves visibility and the image cache
		// untouched; presenter must already exist.
		presenter.loadPrizes(new PrizeRefreshCallback(this, this));
	}

	protected void showTaskTab() {
		getImageCache().clear();

		if (presenter == null) {
			presenter = new IngotPresenter(this);
		}

		presenter.loadTasks(new TaskListCallback(this, this));

		gvGetPrize.setVisibility(View.INVISIBLE);
		svIngotTask.setVisibility(View.VISIBLE);
		tvIngotNotice.setVisibility(View.VISIBLE);
		recordList.setVisibility(View.INVISIBLE);
		if (emptyRecordView != null) {
			emptyRecordView.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds, each padded to two digits
	 * and followed by its unit string. Example: 90061 is one day (86400) with 3661 left, which is
	 * 1 hour, then 61 seconds, which is 1 minute and 1 second, giving "01" before each of the four
	 * units. Day counts of 100 or more print every digit. A negative input gives "00" in every
	 * field because each part is then zero or below.
	 */
	public String formatDuration(long duration) {

		String r = "";
		long d = duration / (24 * 3600);
		if (d > 0) {
			r += d >= 10 ? "" + d + getString(R.string.day) : "0" + d
					+ getString(R.string.day);
		} else {
			r += "00" + getString(R.string.day);
		}

		long ph = duration % (24 * 3600);
		long h = ph / 3600;
		if (h > 0) {
			r += h >= 10 ? "" + h + getString(R.string.box_warning_hour) : "0"
					+ h + getString(R.string.box_warning_hour);
		} else {
			r += "00" + getString(R.string.box_warning_hour);
		}

		long pm = ph % 3600;
		long m = pm / 60;
		if (m > 0) {
			r += m >= 10 ? "" + m + getString(R.string.box_warning_min) : "0"
					+ m + getString(R.string.box_warning_min);
		} else {
			r += "00" + getString(R.string.box_warning_min);
		}

		long ps = pm % 60;
		long s = ps;
		if (s > 0) {
			r += s >= 10 ? "" + s + getString(R.string.box_warning_sec) : "0"
					+ s + getString(R.string.box_warning_sec);
		} else {
			r += "00" + getString(R.string.box_warning_sec);
		}

		return r;
	}

	protected void fillTaskList() {

		LinearLayout container = (LinearLayout) findViewById(R.id.container_ingot_task);
		// Old rows are removed first so each call rebuilds the container from IngotManager's
		// current tasks instead of appending to it.
		container.removeAllViews();

		for (int i = 0; i < IngotManager.getInstance().getTaskList().size(); i++) {
			View itemView = createTaskItemView(IngotManager.getInstance()
					.getTaskList().get(i));
			container.addView(itemView);
		}

	}

	protected View createTaskItemView(final TaskInfo task) {

		final View itemView = LayoutInflater.from(this).inflate(
				R.layout.ingot_center_task_item, null);
		final RelativeLayout layout_ingot_task = (RelativeLayout) itemView
				.findViewById(R.id.layout_ingot_task);
		TextView tvTaskName = (TextView) itemView
				.findViewById(R.id.tv_task_name);
		TextView tvTaskDesc = (TextView) itemView
				.findViewById(R.id.tv_task_desc);
		Button btnToDo = (Button) itemView.findViewById(R.id.btn_to_do_task);
		final Button btnMoreInfo = (Button) itemView
				.findViewById(R.id.btn_more_info);

		if (!ArrayUtil.isEmpty(task.getName())) {
			tvTaskName.setText(task.getName());
		}
		if (!ArrayUtil.isEmpty(task.getDesc())) {
			tvTaskDesc.setText(task.getDesc());
		}

		// Types 1 to 3 each get their own label; any other type shows the unknown-type label but
		// gets the same click listener.
		if (task.getType() == 1) {
			btnToDo.setText(R.string.get_ingot_task_name_1);
		} else if (task.getType() == 2) {
			btnToDo.setText(R.string.get_ingot_task_name_2);
		} else if (task.getType() == 3) {
			btnToDo.setText(R.string.get_ingot_task_name_3);
		} else {
			btnToDo.setText(R.string.unknowntype);
		}

		btnToDo.setOnTouchListener(TouchFeedback.getTouchListener());
		btnToDo.setOnClickListener(new TaskDoClickListener(this, task));
		
		// The Boolean tag false is the button's starting state, passed with the description view
		// and row layout to TaskMoreInfoClickListener.
		btnMoreInfo.setTag(false);
		btnMoreInfo.setOnClickListener(new TaskMoreInfoClickListener(this, btnMoreInfo, tvTaskDesc, layout_ingot_task));

		return itemView;
	}

	protected void showRecordTab() {
		getImageCache().clear();
		if (presenter == null) {
			presenter = new IngotPresenter(this);
		}

		presenter.loadRecords(new RecordListCallback(this, this));

		gvGetPrize.setVisibility(View.INVISIBLE);
		svIngotTask.setVisibility(View.INVISIBLE);
		tvIngotNotice.setVisibility(View.INVISIBLE);
		recordList.setVisibility(View.VISIBLE);
		if (emptyRecordView != null) {
			emptyRecordView.setVisibility(View.GONE);
		}
	}

	public String getPrizeResultText(int type) {

		String text = "";

		// Codes 1, 0, -1 to -8, -100 and -101 each have a message; any other code returns an empty
		// string.
		switch (type) {
		case 1:
			text = getString(R.string.get_prize_result_1);
			break;
		case -1:
			text = getString(R.string.get_prize_result_3);
			break;
		case -2:
			text = getString(R.string.get_prize_result_4);
			break;
		case -3:
			text = getString(R.string.get_prize_result_5);
			break;
		case -4:
			text = getString(R.string.get_prize_result_6);
			break;
		case -5:
			text = getString(R.string.get_prize_result_7);
			break;
		case -6:
			text = getString(R.string.get_prize_result_8);
			break;
		case -7:
			text = getString(R.string.get_prize_result_9);
			break;
		case -8:
			text = getString(R.string.get_prize_result_10);
			break;
		case -100:
			text = getString(R.string.get_prize_result_11);
			break;
		case -101:
			text = getString(R.string.get_prize_result_12);
			break;
		case 0:
			text = getString(R.string.get_prize_result_2);
			break;
		default:
			break;
		}

		return text;
	}
	public void setVipIcon(int vip) {
		ingotVip.setVisibility(View.VISIBLE);
		// Tiers 1, 2, 3, 5, 6 and 7 each set a badge; 4, 0 and any other value hide the icon.
		switch (vip) {
		case 1:
			ingotVip.setBackgroundResource(R.drawable.function_vip_blue);
			break;
		case 2:
			ingotVip.setBackgroundResource(R.drawable.function_vip_silver);
			break;
		case 3:
			ingotVip.setBackgroundResource(R.drawable.function_vip_gold);
			break;
		case 5:
			ingotVip.setBackgroundResource(R.drawable.function_vip_violet);
			break;
		case 6:
			ingotVip.setBackgroundResource(R.drawable.function_vip_whitegold);
			break;
		case 7:
			ingotVip.setBackgroundResource(R.drawable.function_vip_elite);
			break;
		default:
			ingotVip.setVisibility(View.GONE);
			break;
		}
	}
}
