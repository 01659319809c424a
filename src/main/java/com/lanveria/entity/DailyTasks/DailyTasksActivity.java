/*
 * Daily task screen: onCreate logs an analytics event, starts TaskLoader with a LoaderCallback,
 * and wires the back button, which opens HallActivity and closes this screen. onPause records
 * whether the task-reward popup (key 142) is showing and must be reopened, then closes popups.
 * onResume has the adapter show that popup again. buildDailyLoginMission builds the row map for
 * the daily-login task in the keys DailyTasksAdapter reads.
 */
package com.lanveria.entity.DailyTasks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.entity.hall.HallActivity;
import com.lanveria.message.MessageManager2;
import com.solratro.TaskRewardPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DailyTasksActivity extends LanveriaActivity {
	ImageView backButton;
	ListView listView;
	public TaskLoader loader;
	DailyTasksAdapter adapter;
	public static final int STATE_NONE = -1; // 服务器并没有返回任务的关卡状态
	public static final int STATE_LOCKED = 0; // 锁定
	public static final int STATE_ACTIVE = 1; // 开放
	public static final int STATE_DONE = 2; // 完成
	/**
	 * Static counters read by DailyTasksAdapter: the special task shows its return button while
	 * completedCount is below targetCount.
	 */
	public static int completedCount = 0; // 老虎机任务已完成玩的局数
	public static int targetCount = 0; // 老虎机任务要完成的局数

	private boolean resumeRefresh;
	
	public final int requestCode = 134;

	public Handler handler = new ActivityHandler(this); 

	private final View.OnClickListener clickListener = new BackClickListener(
			this);
	
	@Override
	public void back() {
		startActivity(new Intent(this, HallActivity.class));
		finish();
	}

	private void init() {
		listView = (ListView) findViewById(2131493236);
		loader = new TaskLoader();
		// The loader starts with STATE_NONE, and LoaderCallback receives this activity for its
		// results.
		loader.load(this, new LoaderCallback(this), STATE_NONE);

		backButton = (ImageView) findViewById(2131492967);
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(ButtonTouchEffect.getInstance());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903086);
		MobclickAgent.onEvent(this, "hall_dailyTask", "大厅-进入每日任务");
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 142 is the same popup key DailyTasksAdapter.showRewardPopup opens with.
		TaskRewardPopupWindow popupWindow = (TaskRewardPopupWindow) getPopupWindow(142);
		resumeRefresh = (popupWindow != null && popupWindow.isShowing() && popupWindow
				.isReopenNeeded());
		// The flag is read before closePopupExceptSome runs, since that call closes the popup it
		// inspects.
		closePopupExceptSome();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While adapter is still null the flag stays set, so the reopen is tried again on a later
		// resume.
		if (resumeRefresh && adapter != null) {
			adapter.showRewardPopup(true);
			resumeRefresh = false;
		}
	}

	public Map buildDailyLoginMission() {
		Map dailyMission = new HashMap();
		dailyMission.put("type", "1");
		dailyMission.put("mission", "DailyLogin");
		dailyMission.put("name", getString(2131231837));
		dailyMission.put("reward", getString(2131231838));
		dailyMission.put("playCount", "0");
		dailyMission.put("winCount", "0");
		dailyMission.put("winByWinCount", "0");
		dailyMission.put("winMoney", "0");
		dailyMission.put("status", "1");
		dailyMission.put("title", getString(2131231837));
		dailyMission.put("desc", getString(2131231839));
		dailyMission.put("leftImage", 2130837826);
		// A count of zero or less gives status "2", which the adapter shows as a disabled button,
		// while status "1" leaves it enabled.
		if (MessageManager2.getInstance().getEveryDayAcca() <= 0) {
			dailyMission.put("status", "2");
			dailyMission.put("buttonText",
					getString(2131231826));
			// A button image of 0 makes the adapter clear the button background and use grey text.
			dailyMission.put("buttonImage", 0);
		} else {
			dailyMission.put("status", "1");
			dailyMission.put("buttonText", getString(2131232884));
			dailyMission.put("buttonImage", 2130837617);
		}
		dailyMission.put("lineBackGround", 2130838789);
		return dailyMission;
	}
}
