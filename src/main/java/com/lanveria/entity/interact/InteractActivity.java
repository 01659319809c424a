/*
 * Friends screen with two tabs, a friend list and a feed of activity, plus a detail card for the
 * selected friend. onCreate finds the views, binds one shared click listener, opens the tab named
 * by the "msg" intent extra and shows the empty card until a friend is picked. FriendManager loads
 * the lists once per tab and reports through callback classes and the FriendHandler, which call
 * back into public methods such as updateFooterState, removeFooter and setAvatar. showFriendCard
 * fills the card from one friend's fields and sets the room button from the friend's table id. One
 * grayMatrix is shared and its saturation is changed just before each filter is built from it.
 */
package com.lanveria.entity.interact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.MoneyFormatter;
import com.lanveria.common.utils.BitmapCache;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.ButtonGroupUtil;
import com.lanveria.db.FriendDatabase;
import com.lanveria.db.FriendRecord;
import com.lanveria.entity.hall.HallActivity;
import com.dorraro.RoomActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class InteractActivity extends LanveriaActivity {

	public static final int SIZE_X = 30;
	public static final int SIZE_Y = 25;
	public static final int SIZE_Z = 20;
	// 按钮
	Button btnTabFriends;
	Button btnTabDynamic;
	TextView btnChat;
	TextView btnGift;
	TextView btnRoom;
	private TextView tvFriendName;
	private TextView tvMoney;
	private TextView tvRank;
	private TextView tvNote;
	private ImageView imgAvatar;
	private ImageView imgBadge;
	private ImageView imgStatus;
	private ImageView imgTabIcon;
	public RelativeLayout selectedItemLayout;
	private ImageView imgDisabled;
	ImageView imgBack;
	// 页面面板
	private RelativeLayout panelDetail;
	private RelativeLayout panelEmpty;
	RelativeLayout panelFriends;
	private RelativeLayout panelDynamic;
	private RelativeLayout panelLoading;

	private ScrollView scrollDetail;
	// 列表
	public InteractListView listFriends;
	ListView listDynamic;

	FriendManager friendManager;
	InteractListAdapter friendAdapter;
	InteractDongtaiAdapter dynamicAdapter;

	View footerFriends;
	View footerDynamic;
	View footerLoading;
	/**
	 * Not read in this class.
	 */
	int pendingCode = 101;

	/**
	 * Position of the selected friend in the list; -1 until something is chosen.
	 */
	int selectedIndex = -1;
	int tabIndex = 0;

	private FriendDatabase friendDb = null;

	/**
	 * Set as soon as a load is requested, not when it succeeds, so switching tabs never asks for
	 * the same list again.
	 */
	private boolean friendsLoaded = false;
	private boolean dynamicLoaded = false;

	public ColorMatrix grayMatrix = new ColorMatrix();

	boolean isFriendTab = true;
	boolean isBusy = false;

	public Handler handler = new FriendHandler(this);
	View.OnClickListener clickListener = new TabClickListener(this);

	/**
	 * Fills the detail card. A missing URI or an avatar that fails to load both fall back to a
	 * default image chosen by sex (1 or not). Type 2 posts popup message 333 with the table id;
	 * any other type goes to the handler as message 2. VIP levels 1, 2, 3 and 5 get a badge; any
	 * other level clears it with null.
	 */
	final void showFriendCard(String uri, int sex, int uid, int vip, long money,
			int rank, String note, int roomId, int tableId, int type) {
		if (uri == null || "".equals(uri)) {
			if (sex == 1)
				imgAvatar.setImageResource(R.drawable.temp_market1);
			else
				imgAvatar.setImageResource(R.drawable.temp_market);
		} else {
			Bitmap mAvatar = BitmapLoader.loadBitmap(uri);
			if (mAvatar == null) {
				if (sex == 1)
					imgAvatar.setImageResource(R.drawable.temp_market1);
				else
					imgAvatar.setImageResource(R.drawable.temp_market);
			} else {
				imgAvatar.setImageBitmap(mAvatar);
			}
		}
		// Created lazily here; refreshRoomButton also uses friendDb and depends on this having run
		// first.
		if (friendDb == null)
			friendDb = new FriendDatabase();
		String nickname = friendDb.getNickname("", String.valueOf(uid));
		tvFriendName.setText(nickname);
		if (type == 2) {
			new ShowPopupMessage(this, 333, null, tableId).post();
		} else {
			Message msg = new Message();
			msg.obj = type;
			msg.what = 2;
			handler.sendMessage(msg);
		}
		Bitmap bmp = null;
		switch (vip) {
		case 1:
			bmp = BitmapCache.getInstance().getBitmap(
					R.drawable.interact_icon_vip, 0, 0);
			break;
		case 2:
			bmp = BitmapCache.getInstance().getBitmap(
					R.drawable.interact_icon_smallvip, 0, 0);
			break;
		case 3:
			bmp = BitmapCache.getInstance().getBitmap(
					R.drawable.interact_icon_midvip, 0, 0);
			break;
		case 5:
			bmp = BitmapCache.getInstance().getBitmap(
					R.drawable.interact_icon_blackvip, 0, 0);
			break;
		}
		imgBadge.setImageBitmap(bmp);

		tvMoney.setText("$" + MoneyFormatter.format(money));
		tvRank.setText(getString(R.string.rank) + rank);

		// A note of "" or "0" counts as unset and shows the set-note prompt instead.
		if (!"".equals(note) && !"0".equals(note))
			tvNote.setText("" + getString(R.string.note) + note);
		else
			tvNote.setText("" + getString(R.string.note)
					+ getString(R.string.set_note));

		Bitmap statusBmp;
		// roomId 2 and 1 differ only in the status icon; both need the friend's table id, which is
		// fetched through fetchUserInfo when the list entry has no "tid".
		if (roomId == 2) {// 在同一桌游戏
			Integer tid = (Integer) ((Map) friendManager.getFriends()
					.get(selectedIndex)).get("tid");
			if (tid == null)
				friendManager.fetchUserInfo((Integer) ((Map) friendManager
						.getFriends().get(selectedIndex)).get("uid"));
			else
				refreshRoomButton(tid);
			statusBmp = BitmapCache.getInstance().getBitmap(
					R.drawable.icon_playing, 0, 0);
			imgStatus.setImageBitmap(statusBmp);
		} else if (roomId == 1) {// 在游戏但不再同一桌游戏
			Integer tid = (Integer) ((Map) friendManager.getFriends()
					.get(selectedIndex)).get("tid");
			if (tid == null)
				friendManager.fetchUserInfo((Integer) ((Map) friendManager
						.getFriends().get(selectedIndex)).get("uid"));
			else
				refreshRoomButton(tid);
			statusBmp = BitmapCache.getInstance().getBitmap(
					R.drawable.icon_room, 0, 0);
			imgStatus.setImageBitmap(statusBmp);
		} else {// 不在游戏
			imgStatus.setImageBitmap(null);
			// roomId 0 shows not-online; any other value outside 1 and 2 shows not-in-a-room.
			// Either way the room button is grayed and made unclickable.
			if (roomId == 0)
				btnRoom.setText(getString(R.string.no_online));
			else
				btnRoom.setText(getString(R.string.no_in_room));
			grayMatrix.setSaturation(0);
			btnRoom.getBackground().setColorFilter(
					new ColorMatrixColorFilter(grayMatrix));
			btnRoom.setClickable(false);
			btnRoom.setOnTouchListener(null);
		}

		btnRoom.invalidate();

		if (panelDetail.getVisibility() == View.GONE) {
			panelDetail.setVisibility(View.VISIBLE);
			panelEmpty.setVisibility(View.GONE);
		}
		scrollDetail.scrollTo(0, 0);
	}

	/**
	 * Moves the highlight to the tapped row. With no earlier highlight it clears the first visible
	 * row instead, which covers the initially selected row. Position 0 gets the red background and
	 * every other row blue; padding is zeroed after each change because setting a background can
	 * add the drawable's padding.
	 */
	final void setItemBackground(int pos, View view) {
		if (view == null)
			return;
		RelativeLayout layoutItem = (RelativeLayout) view
				.findViewById(R.id.friend_panel_item);
		if (layoutItem == null)
			return;
		if (selectedItemLayout != null)
			selectedItemLayout.setBackgroundDrawable(null);
		else {
			View it = listFriends.getChildAt(0);
			if (it != null) {
				RelativeLayout la = (RelativeLayout) it
						.findViewById(R.id.friend_panel_item);
				if (la != null)
					la.setBackgroundDrawable(null);
			}
		}
		if (pos == 0) {
			layoutItem.setBackgroundResource(R.drawable.interact_button_red);
			layoutItem.setPadding(0, 0, 0, 0);
		} else {
			layoutItem.setBackgroundResource(R.drawable.interact_button_blue);
			layoutItem.setPadding(0, 0, 0, 0);
		}
		selectedItemLayout = layoutItem;
	}

	/**
	 * Re-colours the room button at full saturation and labels it table id plus the stored
	 * record's nickname, or a generic table title if there is no record or its nickname is empty.
	 */
	final void refreshRoomButton(int tid) {
		grayMatrix.setSaturation(1);
		btnRoom.getBackground().setColorFilter(
				new ColorMatrixColorFilter(grayMatrix));
		FriendRecord record = friendDb.findRecord(tid);
		if (record != null && !"".equals(record.getNickname()))
			btnRoom.setText(tid + "/" + record.getNickname());
		else
			btnRoom.setText(getString(R.string.table_title) + ":" + tid);
		btnRoom.setClickable(true);
		btnRoom.setOnTouchListener(new ButtonTouchEffect());
	}

	// 初始化监听器
	private void bindListeners() {
		btnTabFriends.setOnClickListener(clickListener);
		btnTabDynamic.setOnClickListener(clickListener);
		listFriends.setOnItemClickListener(new FriendItemClickListener(this));
		btnGift.setOnClickListener(clickListener);
		btnRoom.setOnClickListener(clickListener);
		btnChat.setOnClickListener(clickListener);
		imgBack.setOnClickListener(clickListener);
		imgBack.setOnTouchListener(ButtonTouchEffect.getInstance());
	}

	/**
	 * Shown until a friend is chosen: gift and room buttons are grayed and unclickable, while chat
	 * keeps a touch effect.
	 */
	final void showEmptyDetail() {
		panelEmpty.setVisibility(View.VISIBLE);
		panelDetail.setVisibility(View.GONE);
		grayMatrix.setSaturation(0);
		btnGift.getBackground().setColorFilter(
				new ColorMatrixColorFilter(grayMatrix));
		btnRoom.getBackground().setColorFilter(
				new ColorMatrixColorFilter(grayMatrix));
		btnGift.setClickable(false);
		btnRoom.setClickable(false);
		btnChat.setOnTouchListener(new ButtonTouchEffect());
	}

	// 初始化控件
	private void init() {
		panelFriends = (RelativeLayout) findViewById(R.id.friend_panel_firends);
		panelDynamic = (RelativeLayout) findViewById(R.id.friend_panel_dynamic);
		panelDetail = (RelativeLayout) findViewById(R.id.friend_panel_right);
		panelEmpty = (RelativeLayout) findViewById(R.id.friend_panel_empty);
		panelLoading = (RelativeLayout) findViewById(R.id.friend_panel_loading);

		btnTabFriends = (Button) findViewById(R.id.btn_tab_friends);
		btnTabDynamic = (Button) findViewById(R.id.btn_tab_dynamic);
		btnChat = (TextView) findViewById(R.id.btn_chat);
		btnGift = (TextView) findViewById(R.id.btn_gift);
		btnRoom = (TextView) findViewById(R.id.btn_room);

		tvFriendName = (TextView) findViewById(R.id.tv_friend_name);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvRank = (TextView) findViewById(R.id.tv_rank);
		tvNote = (TextView) findViewById(R.id.tv_note);

		imgAvatar = (ImageView) findViewById(R.id.img_avatar);
		imgBadge = (ImageView) findViewById(R.id.img_badge);
		imgStatus = (ImageView) findViewById(R.id.img_status);
		imgTabIcon = (ImageView) findViewById(R.id.img_tab_icon);
		imgDisabled = (ImageView) findViewById(R.id.img_disabled);

		// Near-zero saturation grays the disabled image; this filter is built before other methods
		// reuse grayMatrix.
		grayMatrix.setSaturation(0.01f);
		imgDisabled.setColorFilter(new ColorMatrixColorFilter(grayMatrix));

		listFriends = (InteractListView) findViewById(R.id.friend_list);
		listDynamic = (ListView) findViewById(R.id.dynamic_list);

		imgBack = (ImageView) findViewById(R.id.img_back);

		scrollDetail = (ScrollView) findViewById(R.id.scroll_detail);
	}

	/**
	 * Passing true disables gift, room and chat and shows the loading panel; false re-enables them
	 * and hides it.
	 */
	final void setActionsEnabled(boolean enabled) {
		if (enabled) {
			btnGift.setEnabled(false);
			btnRoom.setEnabled(false);
			btnChat.setEnabled(false);
			panelLoading.setVisibility(View.VISIBLE);
		} else {
			btnGift.setEnabled(true);
			btnRoom.setEnabled(true);
			btnChat.setEnabled(true);
			panelLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Any positive position opens the feed tab; zero or less opens the friend list. Returning to
	 * the friend list re-clicks selectedIndex so the detail card is refreshed for the current
	 * selection.
	 */
	public void switchTab(int pos) {
		if (pos > 0) {
			// 关注中状态的标题图标
			imgTabIcon.setBackgroundResource(R.drawable.interact_icon_attention_selected);
			panelFriends.setVisibility(View.GONE);
			panelDynamic.setVisibility(View.VISIBLE);
			// 载入动态列表
			if (!dynamicLoaded) {
				friendManager.loadDynamicList(new DynamicListCallback(this));
				dynamicLoaded = true;
			}
			if (dynamicAdapter != null)
				dynamicAdapter.notifyDataSetChanged();
			ButtonGroupUtil.select(btnTabFriends, btnTabDynamic);
		} else {
			// 朋友圈状态的标题图标
			imgTabIcon.setBackgroundResource(R.drawable.icon_friendgroup_selected);
			panelFriends.setVisibility(View.VISIBLE);
			panelDynamic.setVisibility(View.GONE);
			// 载入好友列表
			if (!friendsLoaded) {
				friendManager.loadFriendList(new FriendListCallback(this));
				friendsLoaded = true;
			}
			ButtonGroupUtil.select(btnTabDynamic, btnTabFriends);
			listFriends.performItemClick(null, selectedIndex, 0);
		}
	}

	/**
	 * Position 0 is the friend list; any other value is the feed list. Nothing is removed when the
	 * list has no footer.
	 */
	public void removeFooter(int pos) {
		if (pos == 0) {
			if (listFriends.getFooterViewsCount() > 0) {
				listFriends.removeFooterView(footerFriends);
			}
		} else {
			if (listDynamic.getFooterViewsCount() > 0)
				listDynamic.removeFooterView(footerDynamic);
		}
	}

	@Override
	public void back() {
		startActivity(new Intent(this, HallActivity.class));
		finish();
	}

	public void showTip(String str) {
		LanveriaApp.getInstance().showInfoToastDefault(str);
	}

	public Handler getHandler() {
		return handler;
	}

	public void loadFriendPage(String cond, int index, int page) {
		friendManager.fetchFriendPage(cond, index, page, new AvatarCallback(
				this));
	}

	/**
	 * The footer offers more only while the server's friend count exceeds the rows already held by
	 * the adapter. Example: 40 friends with 20 loaded shows the clickable show-more text; 20 of 20
	 * shows the list-bottom text and turns off clicks.
	 */
	public void updateFooterState() {
		ProgressBar loadBar = (ProgressBar) footerFriends
				.findViewById(R.id.footer_progressBar);
		TextView msg_tv = (TextView) footerFriends
				.findViewById(R.id.friend_footerTextView);
		loadBar.setVisibility(View.GONE);
		if (friendManager.getFriendCount() > friendAdapter.dataList.size()) {
			msg_tv.setText(R.string.show_more);
			footerFriends.setClickable(true);
		} else {
			msg_tv.setText(R.string.list_bottom);
			footerFriends.setClickable(false);
		}
	}

	/**
	 * Null bitmaps are ignored, and the image is shown only while the first list entry is
	 * selected.
	 */
	public void setAvatar(Bitmap data) {
		if (data != null)
			if (selectedIndex == 0) {
				imgAvatar.setImageBitmap(data);
			}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.friend_main);
		// umeng
		MobclickAgent.onEvent(this, "hall_friends", "大厅-进入互动");
		MobclickAgent.onEvent(this, "btn_paiyou", "牌友");
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 初始化
		friendManager = new FriendManager(this);
		this.init();
		this.bindListeners();

		// A missing extra gives 0, so the friend list opens by default.
		int msg = getIntent().getIntExtra("msg", 0);
		switchTab(msg);
		showEmptyDetail();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Opens the room screen with the findroom flag set and closes this screen.
	 */
	public void toRoom() {
		LanveriaApp.loginCount = 1;
		Intent in = new Intent(InteractActivity.this, RoomActivity.class);
		in.putExtra("findroom", 1);
		startActivity(in);
		finish();
	}
}
