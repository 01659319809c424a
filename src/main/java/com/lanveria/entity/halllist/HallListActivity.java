/*
 * Shows the game hall's room list as four pages, one per room tier, and lets the player filter,
 * sort and join a room. reloadRooms copies the room records from roomModel's map into rooms.
 * loadRooms then copies, filters and sorts that list, and fillRoomData turns the result into one
 * key/value map per row for the shared adapter. switchRoomType handles a tier change: it resets
 * the sort state, reloads the list and asks the model for rooms. onCreate must build roomModel,
 * pageViews and the fade animation before initViews, because initViews fills pageViews and picks
 * the default tier. The hide-empty and fast-game choices are stored under "hidden_kong" and
 * "common_table".
 */
package com.lanveria.entity.halllist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.PopupBase;
import com.lanveria.common.RoomMoneyLimit;
import com.lanveria.common.upload.EventRecorder;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.BackgroundLoader;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.MoneyBitmapCache;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.db.FriendRecord;
import com.lanveria.entity.hall.HallActivity;
import com.lanveria.entity.pushpay.PushManager2;
import com.lanveria.message.MessageManager2;
import com.message.socket.manager.SocketManager;
import com.solratro.ErrorPopupWindow;
import com.solratro.RoomTypePopupWindow;
import com.dorraro.RoomActivity;
import com.dorraro.message.CountTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 游戏大厅房间列表
 */
public class HallListActivity extends LanveriaActivity {
	public static final int ROOM_LIST_FLAG = 16910336;
	public static boolean debugMode = false;
	/**
	 * Static, so it is shared by every instance; the first resetSortState sets it to false, and
	 * nothing in this class sets it back.
	 */
	private static boolean firstLoad = true;
	public static boolean autoJoin = true;
	public static boolean disableAnimation = false;

	private boolean hideEmptyRooms;// 是否隐藏空房间
	boolean listBusy = false;
	boolean sortTouched = false;// HAS SORT
	/**
	 * Set when the instance is constructed; enterRoom reports the seconds elapsed since then.
	 */
	private long openTime = System.currentTimeMillis();//记录现在的开启时间
	boolean refreshPending = false;
	boolean enterPending = false;

	private HallListView listViewFirst, listViewSecond, listViewThird,listViewFourth;
	private ImageView sortIdArrow, sortBlindArrow, sortCarryArrow,
			sortPlayNumArrow;
	HallListViewPager roomPager;
	List pageViews;
	boolean fastGame = false;// 快速游戏(true)/普通游戏(false)

	/**
	 * 0 means no column is chosen; 1 to 4 are the ID, blind, carry and player-count columns
	 * handled in sortBy.
	 */
	private int sortType = 0;// 当前排序按钮
	private boolean sortDescending = false;// 降序排序
	/**
	 * The unfiltered room records, in the model map's iteration order; null until reloadRooms
	 * finds data.
	 */
	private List rooms = null;
	List dataList = null;// 一个存放每个房间的数据的map的列表

	/**
	 * Always roomTypeIndex minus 1, so 0 is the novice tier, where the fast-game toggle is hidden.
	 */
	int roomType = 0;// 当前选择的游戏场类型
	boolean ready = false;

	public final int POPUP_ID_HELP = 107;
	public final int POPUP_ID_RULE = 199;
	public final int POPUP_ID_TIP = 228;
	public final int POPUP_ID_EXTRA = 229;
	RoomListModel roomModel;

	ImageView backButton;
	private ImageView moneyIcon;
	ViewGroup fastGameContainer;
	ImageView fastGameToggle;
	private ViewGroup tipContainer;
	private TextView tipText;
	ViewGroup hideEmptyContainer;
	TextView hideEmptyLabel;
	private ImageView hideEmptyIcon;
	Button roomTypeButton;
	Button optionsButton;
	Button quickJoinButton;

	TextView sortIdButton;
	TextView sortBlindButton;
	TextView sortCarryButton;
	TextView sortPlayNumButton;

	RoomAdapter roomAdapter = null;
	/**
	 * Ranges from 1 to 4; the pager page for the tier is this value minus 1.
	 */
	private int roomTypeIndex = 1;// 默认游戏场类型是新手场

	private BackgroundLoader backgroundHelper = new BackgroundLoader();
	public Bitmap cachedBitmap;

	/**
	 * 加载房间*参数为标识，如果房间数据为空需再执行fillRoomData(rooms);
	 */
	private boolean loadRooms(boolean... param) {
		boolean result = true;
		// Reset on every pass, and each check below sets a status only while it is still 0, so the
		// first filter that empties the list decides it: 3 for the empty-room filter, 6 for the
		// mode filter.
		loadStatus = 0;
		if (rooms == null || (rooms != null && rooms.size() <= 0))
			result = false;// 房间没有数据，请稍后重试
		else {
			// 当获取不到房间需提示
			if (!fastGame && MessageManager2.getInstance().getTtype() == 0) {
				LanveriaApp
				.getInstance()
				.showInfoToastDefault(
						getString(2131231181));
				fastGame = true;
			}
			// Filters work on a copy, so rooms keeps every record for the show-all fallback.
			ArrayList list = buildRoomList();

			if (hideEmptyRooms) {
				roomModel.removeEmptyRooms(list);

				if (loadStatus == 0 && (list == null || list.size() == 0)) {
					loadStatus = 3;
				}
			}

			// Runs after the empty-room filter; an empty list with the status still 0 means this
			// mode filter alone removed everything.
			roomModel.filterByTable(list, fastGame, 6);
			if (loadStatus == 0 && (list == null || list.size() == 0)) {
				loadStatus = 6;
			}
			roomModel.sort(list, sortType, sortDescending);
			if (list == null || list.size() == 0) {
				if (param.length == 0)
					LanveriaApp
					.getInstance()
					.showInfoToastDefault(
							getString(2131231182));
				else
					// 房间全部隐藏，显示全部房间
					fillRoomData(rooms);
				result = false;
			} else
				fillRoomData(list);
		}
		return result;
	}

	/**
	 * Takes a tier from 1 to 4. For example, type 3 gives roomType 2, roomTypeIndex 3 and the
	 * preference key "zhongjichang". Any other value leaves the key and label empty. The fast-game
	 * toggle is disabled only for type 1.
	 */
	final void switchRoomType(int type) {
		fastGameToggle.setEnabled(type != 1);
		roomType = type - 1;
		
		MessageManager2.getInstance().setRoomLevel(roomType);

		roomTypeIndex = type;
		String key = "", label = "";
		switch (type) {
		case 1:
			label = "新手场";
			key = PreferenceUtils.getString("xinshouchang", "");
			break;
		case 2:
			label = "初级场";
			key = PreferenceUtils.getString("chujichang", "");
			break;
		case 3:
			label = "中级场";
			key = PreferenceUtils.getString("zhongjichang", "");
			break;
		case 4:
			label = "高级场";
			key = PreferenceUtils.getString("gaojichang", "");
			break;
		}
		// The screen is rebuilt only when selectType accepts the key. The novice tier always uses
		// fast-game mode; other tiers restore the stored choice.
		boolean requested = roomModel.selectType(key);
		if (requested) {
			
			if(roomType == 0){
				fastGame = true;
			}else{
				fastGame = BitmapLoader.getBoolean("common_table",
						Boolean.valueOf(false));
			}
			updateFastGameToggle(fastGame);
			refreshForType(type);
		}
		// The event fields are written whether or not selectType succeeded.
		EventRecorder.getInstance(100004).put(100004,
				"subname", label, false);
		EventRecorder.getInstance(100004).put(100004,
				"start_time", System.currentTimeMillis() / 1000, false);

		// Always called, and told whether selectType succeeded.
		roomModel.requestRooms(HallListActivity.this, new RoomEnterCallback(
				HallListActivity.this), MessageManager2
				.getInstance().getTtype(), requested);
	}

	/**
	 * Clears the column highlight and arrows and resets the sort to none, ascending, before
	 * reloading. reloadRooms sorts with sortType, so the reset has to come first.
	 */
	final void refreshForType(int roomType) {
		setTypeTitle(roomType);
		clearSortBackgrounds();
		resetSortIcons();
		resetSortState();
		reloadRooms();
	}

	/**
	 * A value outside 1 to 4 sets empty text.
	 */
	private void setTypeTitle(int roomType) {
		String title = "";
		switch (roomType) {
		case 1:
			title = getString(2131231172);
			break;
		case 2:
			title = getString(2131231173);
			break;
		case 3:
			title = getString(2131231174);
			break;
		case 4:
			title = getString(2131231175);
			break;
		}
		roomTypeButton.setText(title);
	}

	/**
	 * Tapping the current column flips the direction. Another column keeps the current direction
	 * and clears every highlight and arrow before lighting its own. For example, ID ascending,
	 * then a tap on ID, gives ID descending; a tap on blinds next gives blinds descending.
	 */
	final void sortBy(int newSortType) {
		sortTouched = true;
		if (sortType == newSortType) {
			sortDescending = !sortDescending;
		} else {
			sortType = newSortType;
			resetSortIcons();
			clearSortBackgrounds();
		}
		String sTitle = "" ;
		switch (sortType) {
		case 1:
			sTitle = "房间id排序点击数";
			MobclickAgent.onEvent(HallListActivity.this,
					"btn_sort_id", "排序ID");
			sortIdButton
			.setBackgroundResource(2130838080);

			// The descending arrow uses the same drawable that resetSortIcons puts on every arrow.
			if (sortDescending)
				sortIdArrow
				.setBackgroundResource(2130838060);
			else
				sortIdArrow
				.setBackgroundResource(2130838055);
			sortIdArrow.setVisibility(View.VISIBLE);
			break;
		case 2:
			sTitle = "盲注排序点击数";
			sortBlindButton
			.setBackgroundResource(2130838080);
			MobclickAgent.onEvent(HallListActivity.this,
					"btn_sort_blind", "排序小/大盲注");
			if (sortDescending)
				sortBlindArrow
				.setBackgroundResource(2130838060);
			else
				sortBlindArrow
				.setBackgroundResource(2130838055);
			sortBlindArrow.setVisibility(View.VISIBLE);
			break;
		case 3:
			sTitle = "携带排序点击数";
			sortCarryButton
			.setBackgroundResource(2130838080);
			MobclickAgent.onEvent(HallListActivity.this,
					"btn_sort_carry", "排序最小/最大携带");
			if (sortDescending)
				sortCarryArrow
				.setBackgroundResource(2130838060);
			else
				sortCarryArrow
				.setBackgroundResource(2130838055);
			sortCarryArrow.setVisibility(View.VISIBLE);
			break;
		case 4:
			sTitle = "在玩人数排序点击数";
			sortPlayNumButton
			.setBackgroundResource(2130838080);
			MobclickAgent.onEvent(HallListActivity.this,
					"btn_sort_play_num", "排序在玩人数");
			if (sortDescending)
				sortPlayNumArrow
				.setBackgroundResource(2130838060);
			else
				sortPlayNumArrow
				.setBackgroundResource(2130838055);
			sortPlayNumArrow.setVisibility(View.VISIBLE);
			break;
		}

		// With sortType 0 the switch matches nothing, so only the direction suffix is reported.
		StatUploader.report(77012,false,sTitle + (sortDescending ? "降":"升")+"=1");
		loadRooms();
	}

	final void enterRoom(int roomId, boolean isPre) {
		// Integer division by 1000 floors the value, so 95,400 ms is reported as 95.
		StatUploader.report(77016,false,"选房时间="+(System.currentTimeMillis()-openTime)/1000);
		StatUploader.report(10019,false);
		StatUploader.begin(10020);
		StatUploader.begin(10021);
		// 上传游戏场类型
		EventRecorder.getInstance(100005).put(100005,
				"subname", "游戏场type=" + roomTypeIndex, false);
		EventRecorder.getInstance(100005).put(100005,
				"start_time", System.currentTimeMillis() / 1000, false);
		EventRecorder.getInstance(100005).put(100005,
				"is_quick", 0, false);// 标识不是快速开始请求
		EventRecorder.getInstance(100005).put(100005,
				"pname", "游戏场", false);

		EventRecorder.getInstance(100005).put(
				100005,
				"tbl_id",
				MessageManager2.getInstance().getTid(), false);

		// Passes the tier index to CountTracker before the room screen opens.
		CountTracker.getInstance().roomTypeIndex = roomTypeIndex;
		LanveriaApp.loginCount = 3;
		Intent intent = new Intent(HallListActivity.this,
				RoomActivity.class);
		intent.putExtra("findroom", roomId);
		intent.putExtra("ispre", isPre);
		startActivity(intent);
		// Finishes this screen, so it does not stay on the back stack under the room.
		finish();
	}

	/**
	 * Must run after initViews, because it dereferences the views found there. All four lists
	 * share one item-click listener and have long clicks turned off.
	 */
	private void bindListeners() {
		backButton.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		backButton.setOnClickListener(clickListener);
		hideEmptyLabel.setOnClickListener(clickListener);
		fastGameContainer.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		fastGameContainer.setOnClickListener(clickListener);
		fastGameToggle.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		fastGameToggle.setOnClickListener(clickListener);
		roomTypeButton.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		roomTypeButton.setOnClickListener(clickListener);
		hideEmptyContainer.setOnClickListener(clickListener);
		optionsButton.setOnClickListener(clickListener);
		quickJoinButton.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		quickJoinButton.setOnClickListener(clickListener);

		sortIdButton.setOnClickListener(clickListener);
		sortBlindButton.setOnClickListener(clickListener);
		sortCarryButton.setOnClickListener(clickListener);
		sortPlayNumButton.setOnClickListener(clickListener);

		ItemClickListener itemClickListener = new ItemClickListener(this);
		listViewFirst.setOnItemClickListener(itemClickListener);
		listViewFirst.setLongClickable(false);
		listViewSecond.setOnItemClickListener(itemClickListener);
		listViewSecond.setLongClickable(false);
		listViewThird.setOnItemClickListener(itemClickListener);
		listViewThird.setLongClickable(false);
		listViewFourth.setOnItemClickListener(itemClickListener);
		listViewFourth.setLongClickable(false);
	}

	private AnimationSet fadeAnimation = new AnimationSet(true);

	/**
	 * Sets the tip text for the current mode, then plays the 2-second fade built in onCreate.
	 */
	private void updateTipAnimation() {
		if (fastGame)
			tipText.setText(getString(2131231177));
		else
			tipText.setText(getString(2131231176));

		tipContainer.startAnimation(fadeAnimation);
	}

	private void initViews() {
		// When no value is stored, the field's current value is the default, which is false on a
		// new instance.
		hideEmptyRooms = BitmapLoader.getBoolean("hidden_kong",
				Boolean.valueOf(hideEmptyRooms));
		fastGame = BitmapLoader.getBoolean("common_table", Boolean.valueOf(false));

		EventRecorder.getInstance(100005).put(100005,
				"is_fast_game", fastGame ? "0" : "1",
				false);// 0为快速游戏1为普通游戏

		backButton = (ImageView) findViewById(2131493580);
		if (!SocketManager.titleSent)
			MessageManager2.getInstance().setTitleText(
					LanveriaApp.getInstance().getString(
							2131232591)
							+ "#lanveria#"
							+ MessageManager2.getInstance()
							.getTitleSuffix());
		moneyIcon = (ImageView) findViewById(2131493582);
		// The icon is scaled from 13x20 design units. If the cache returns null, the image is left
		// as the layout set it.
		Bitmap bitmap = MoneyBitmapCache.getInstance().getMoneyBitmap(
				MessageManager2.getInstance().getMmoney(),
				DimenUtil.scaleWidth(13), DimenUtil.scaleHeight(20));
		if (bitmap != null) {
			moneyIcon.setImageBitmap(bitmap);
		}

		fastGameContainer = (ViewGroup) findViewById(2131493581);
		fastGameToggle = (ImageView) findViewById(2131493584);
		tipContainer = (ViewGroup) findViewById(2131493585);
		tipText = (TextView) findViewById(2131493586);
		hideEmptyContainer = (ViewGroup) findViewById(2131493597);
		hideEmptyLabel = (TextView) findViewById(2131493599);
		hideEmptyIcon = (ImageView) findViewById(2131493598);
		hideEmptyIcon.setVisibility(hideEmptyRooms ? View.VISIBLE : View.GONE);
		roomTypeButton = (Button) findViewById(2131493583);
		optionsButton = (Button) findViewById(2131493601);
		quickJoinButton = (Button) findViewById(2131493600);

		roomPager = (HallListViewPager) findViewById(2131493596);

		sortIdArrow = (ImageView) findViewById(2131493589);
		sortBlindArrow = (ImageView) findViewById(2131493591);
		sortCarryArrow = (ImageView) findViewById(2131493593);
		sortPlayNumArrow = (ImageView) findViewById(2131493595);
		resetSortIcons();

		sortIdButton = (TextView) findViewById(2131493588);
		sortBlindButton = (TextView) findViewById(2131493590);
		sortCarryButton = (TextView) findViewById(2131493592);
		sortPlayNumButton = (TextView) findViewById(2131493594);
		clearSortBackgrounds();
		// The same layout is inflated four times so that each page gets its own list view, each
		// found by the same id.
		View mRelativeLayout1 = LayoutInflater
				.from(this).inflate(2130903128, null);
		listViewFirst = (HallListView) mRelativeLayout1
				.findViewById(2131493578);

		View mRelativeLayout2 = LayoutInflater
				.from(this).inflate(2130903128, null);
		listViewSecond = (HallListView) mRelativeLayout2
				.findViewById(2131493578);
		
		View mRelativeLayout3 = LayoutInflater
				.from(this).inflate(2130903128, null);
		listViewThird = (HallListView) mRelativeLayout3
				.findViewById(2131493578);
		View mRelativeLayout4 = LayoutInflater
				.from(this).inflate(2130903128, null);
		listViewFourth = (HallListView) mRelativeLayout4
				.findViewById(2131493578);
		
		listViewFirst.setVerticalScrollBarEnabled(true);
		// The order of these adds sets the page order: page i holds tier i+1, matching
		// setCurrentItem below.
		pageViews.add(listViewFirst);
		pageViews.add(listViewSecond);
		pageViews.add(listViewThird);
		pageViews.add(listViewFourth);

		ScrollListener scrollListener = new ScrollListener(this);
		listViewFirst.setOnScrollListener(scrollListener);
		listViewSecond.setOnScrollListener(scrollListener);
		listViewThird.setOnScrollListener(scrollListener);
		listViewFourth.setOnScrollListener(scrollListener);
		dataList = new ArrayList();
		// One adapter is set on all four lists, so every page shows the same rows.
		roomAdapter = new RoomAdapter(this, this);
		listViewFirst.setAdapter(roomAdapter);
		listViewSecond.setAdapter(roomAdapter);
		listViewThird.setAdapter(roomAdapter);
		listViewFourth.setAdapter(roomAdapter);
		// The default tier is chosen before the pager gets its adapter and current item. The
		// page-change listener is attached last, so it is not notified of that first selection.
		selectDefaultType();

		roomPager.setAdapter(new RoomPagerAdapter(this));
		roomPager.setCurrentItem(roomTypeIndex - 1);

		roomPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * A player below noviceMin gets the novice tier (1). Otherwise a recommendation of 1 gives
	 * tier 2, 2 gives tier 3, and any other positive value gives tier 4. With no recommendation,
	 * money below intermediateMin gives tier 2, below advancedMin gives tier 3, and anything above
	 * that gives tier 4.
	 */
	private void selectDefaultType() {
		long money = MessageManager2.getInstance().getMmoney();
		int type = 1;
		if (money >= RoomMoneyLimit.noviceMin) {
			type = 4;
			if (MessageManager2.getInstance().getRecommendLevel() > 0) {
				if (MessageManager2.getInstance()
						.getRecommendLevel() == 1)
					type = 2;
				else if (MessageManager2
						.getInstance().getRecommendLevel() == 2)
					type = 3;
				else
					type = 4;
			}
			else if (money < RoomMoneyLimit.intermediateMin)
				type = 2;
			else if (money < RoomMoneyLimit.advancedMin)
				type = 3;			
		}

		switchRoomType(type);
	}

	final void showRoomTypePopup() {
		roomTypeButton.setBackgroundResource(2130838064);
		openPopupWindow(5671, new RoomTypePopupWindow(this,
				roomTypeIndex, new RoomTypeCallback(
						HallListActivity.this)), 0,
						DimenUtil.scaleWidth(301), DimenUtil.scaleHeight(47));
	}

	/**
	 * 是否选择隐藏房间
	 */
	final void toggleHideEmpty() {
		// Flips the setting first, because loadRooms reads it. If nothing is left to show, it
		// flips back, and the icon, event and stored value then keep the old state.
		hideEmptyRooms = !hideEmptyRooms;

		if (!loadRooms()) {
			hideEmptyRooms = hideEmptyRooms ? false : true;
		}
		if (hideEmptyRooms) {
			MobclickAgent.onEvent(HallListActivity.this,
					"btn_hide_emptyroom", "游戏场隐藏空房间");
			hideEmptyIcon.setVisibility(View.VISIBLE);
		} else {
			MobclickAgent.onEvent(HallListActivity.this,
					"btn_unhide_emptyroom", "游戏场取消隐藏空房间");
			hideEmptyIcon.setVisibility(View.GONE);
		}
		BitmapLoader.putBoolean("hidden_kong",
				hideEmptyRooms);
	}

	/**
	 * 切换快速游戏/普通游戏
	 */
	final void toggleFastGame() {
		// Unlike toggleHideEmpty, the image and tip are updated only on success. The event and
		// stored value are written with the final mode either way.
		boolean oldFastGame = fastGame;
		fastGame = !fastGame;
		if (!loadRooms()) {
			fastGame = oldFastGame;
		} else {
			updateFastGameToggle(fastGame);
			updateTipAnimation();
		}
		// 上传快速游戏标识
		if (fastGame) {
			EventRecorder.getInstance(100005).put(100005,
					"is_fast_game", "0", false);
		} else {
			EventRecorder.getInstance(100005).put(100005,
					"is_fast_game", "1", false);
		}
		BitmapLoader.putBoolean("common_table",
				fastGame);
	}

	private void clearSortBackgrounds() {
		sortIdButton.setBackgroundColor(Color.TRANSPARENT);
		sortBlindButton.setBackgroundColor(Color.TRANSPARENT);
		sortCarryButton.setBackgroundColor(Color.TRANSPARENT);
		sortPlayNumButton.setBackgroundColor(Color.TRANSPARENT);
	}

	private ButtonClickListener clickListener = new ButtonClickListener(this);

	final boolean isActivityFinishing() {
		return isFinishing();
	}

	// 3: 隐藏空房间后没有房间；6: 按快速/普通游戏筛选后没有房间
	private int loadStatus = 0;

	/**
	 * Rebuilds rooms from the model's LinkedHashMap in insertion order. If the model or map is
	 * empty, it returns with rooms null and the displayed rows unchanged.
	 */
	private void reloadRooms() {
		if (rooms != null && rooms.size() > 0) {
			rooms.clear();
			rooms = null;
		}

		LinkedHashMap map = null;
		if (roomModel != null)
			map = roomModel.getRoomMap();
		if (roomModel == null || map == null || map.size() <= 0)
			return;

		rooms = new ArrayList();

		for (Iterator ite = map.keySet().iterator(); ite.hasNext();) {
			int roomId = ((Integer) ite.next()).intValue();
			rooms.add((FriendRecord) map.get(Integer.valueOf(roomId)));
		}

		if (rooms == null) {
			LanveriaApp
					.getInstance()
					.showInfoToastDefault(
							getResources().getString(
									2131231160));
			return;
		}
		// On failure, loadRooms(false) has already shown every room. Status 3 then turns hiding
		// off and stores that, while status 6 switches to fast-game mode without storing it.
		boolean requested = loadRooms(false);

		if (!requested) {
			if (loadStatus == 3) {
				hideEmptyRooms = false;
				hideEmptyIcon.setVisibility(View.GONE);
				BitmapLoader.putBoolean("hidden_kong",
						hideEmptyRooms);
			} else if (loadStatus == 6) {
				fastGame = true;
				updateFastGameToggle(fastGame);
			}
		}
	}

	/**
	 * Copies only the list; its elements are the same record objects as in rooms.
	 */
	private ArrayList buildRoomList() {
		ArrayList list = new ArrayList();

		for (Iterator ite = rooms.iterator(); ite.hasNext(); list
				.add((FriendRecord) ite.next()))
			;
		return list;
	}

	private void resetSortIcons() {
		sortIdArrow.setBackgroundResource(2130838060);
		sortBlindArrow.setBackgroundResource(2130838060);
		sortCarryArrow.setBackgroundResource(2130838060);
		sortPlayNumArrow.setBackgroundResource(2130838060);
	}

	private void resetSortState() {
		if (firstLoad) {
			firstLoad = !firstLoad;
		}
		sortType = 0;
		sortDescending = false;
	}

	private PushManager2 pushPayDialog = null;

	/**
	 * The dialog is created on first use and reused on later calls.
	 */
	private void showPushPay() {
		if (pushPayDialog == null) {
			pushPayDialog = new PushManager2(
					HallListActivity.this);
		}
		pushPayDialog.show(new PushPayCallback(this));
	}

	/**
	 * Builds one map per record under the keys text1 to text6, ispre, isingot, hottag and icon.
	 * The blind text shows the minimum and double that minimum, so 25 becomes "25/50"; the player
	 * text is current/max, for example "3/9".
	 */
	private void fillRoomData(List rooms) {
		if (dataList != null && dataList.size() > 0) {
			dataList.clear();
			dataList = null;
		}

		dataList = new ArrayList();
		FriendRecord room = null;
		Map map = null;
		for (Iterator iterator = rooms.iterator(); iterator.hasNext();) {
			room = (FriendRecord) iterator.next();
			map = new HashMap();
			map.put("text1", room.getTid());
			map.put("text2", room.getName());
			map.put("text3", "" + room.getTblindmin() + "/"
					+ room.getTblindmin() * 2);
			map.put("text4", room.getPlayerCount() + "/" + room.getMaxPlayers());
			map.put("text5", room.getTbuymin());
			map.put("text6", room.getTbuymax());
			map.put("ispre", room.isPre());// 是否预览
			map.put("isingot", room.isIngot());

			// Each hot-tag key maps to a LinkedList of table ids. The first tag that holds this
			// room sets hottag to 1 and icon to that key. Each earlier non-matching tag writes
			// hottag 0. With no tags at all, the row has neither key.
			if (roomModel.getHotTags() != null && roomModel.getHotTags().size() > 0) {
				for (Iterator iterator2 = roomModel.getHotTags().keySet()
						.iterator(); iterator2.hasNext();) {
					String iconKey = (String) iterator2.next();
					if (((LinkedList) roomModel.getHotTags().get(iconKey))
							.contains(room.getTid())) {
						map.put("hottag", 1);
						map.put("icon", iconKey);// 如果热门房间则设置热门图片
						break;
					} else
						map.put("hottag", 0);
				}
			}
			dataList.add(map);
		}

		// Only the first list is scrolled back to the top.
		if (listViewFirst != null) {
			roomAdapter.notifyDataSetChanged();
			listViewFirst.setSelection(0); // 滚到最顶端
		}
	}

	/**
	 * The parameter shadows the field. The toggle is hidden in the novice tier (roomType 0);
	 * otherwise its image shows the given mode.
	 */
	final void updateFastGameToggle(boolean fastGame) {
		if (roomType == 0){
			fastGameToggle.setVisibility(View.GONE);
		}else{
			fastGameToggle.setVisibility(View.VISIBLE);
			fastGameToggle.setBackgroundResource(fastGame ? 2130838058
					: 2130838073);
		}
	}

	public HallListActivity() {
		super();
		stateMap = new HashMap();
	}

	HashMap stateMap;

	public void showPopup(String name) {
		openPopupWindow(POPUP_ID_HELP, new ErrorPopupWindow(this, name, null));
	}

	ArrayList popups;

	public void showFirstDialog() {
		if (popups.size() > 0) {
			((PopupBase) popups.get(0)).show();
		}
	}

	@Override
	public void back() {
		// Goes to HallActivity and finishes this screen.
		Intent intent = new Intent(this, HallActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed(){
		// When the launching intent carries "backToLastActivity" set to true, the parent class's
		// back() runs instead of this class's override; otherwise the default back handling runs.
		if(getIntent().getExtras() != null && 
				getIntent().getExtras().getBoolean("backToLastActivity", false)){
			super.back();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fade runs in from 0 to 500 ms, holds, then runs out from 1500 to 2000 ms;
		// setFillAfter keeps the tip transparent afterwards. roomModel, pageViews and the
		// animation are built before initViews, which uses all three.
		super.onCreate(savedInstanceState);
		setContentView(2130903129);
		backgroundHelper.loadBackground(findViewById(2131493579),
				2130838057);
		MobclickAgent.onEvent(HallListActivity.this,
				"hall_hallList", "大厅-进入游戏大厅");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		roomModel = new RoomListModel();
		pageViews = new ArrayList();
		fadeAnimation = new AnimationSet(true);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setStartOffset(1500);
		fadeOut.setDuration(500);
		fadeAnimation.addAnimation(fadeIn);
		fadeAnimation.addAnimation(fadeOut);

		fadeAnimation.setFillAfter(true);
		initViews();
		bindListeners();
		StatUploader.report(77018,false,"游戏大厅总展示数=1");
		// The "automatic" preference defaults to true when it is not stored.
		MessageManager2
		.getInstance().setAutomatic(
				PreferenceUtils.getBoolean("automatic",
						Boolean.valueOf(true)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the cached bitmap only if it is still live, then clears the reference.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		backgroundHelper.releaseBackground(findViewById(2131493579));
	}

	@Override
	protected void onHandleBroadcast(int RidItem, int getRes, String playid) {
		// Only code 503 is handled here: it sets the charge state to 2 and shows the push-pay
		// dialog. Every broadcast is still forwarded to the parent.
		if (RidItem == 503) {
			MessageManager2.getInstance().setChargeState(2);
			showPushPay();
		}
		super.onHandleBroadcast(RidItem, getRes, playid);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
