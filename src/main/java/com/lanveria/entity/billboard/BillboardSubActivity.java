/*
 * Shows one leaderboard, the world board (boardType 3) or the friend board (boardType 2), switched
 * by the two tabs of a WindowFrameView. onCreate finds the views, attaches listeners and performs
 * a click on one tab, chosen from RankManager's type and the intent's "type" extra. loadData hides
 * the content and asks RankDataLoader for boardType. showRankData then reads the matching RankData
 * from RankManager, fills the player's own row and builds a DetailAdapter, and showTopItem moves
 * the adapter's first entry into a separate highlighted row. Entry counts and time on screen are
 * reported through StatUploader.
 */
package com.lanveria.entity.billboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.MoneyFormatter;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.ButtonGroupUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.view.VerticalFlipView;
import com.lanveria.common.view.WindowFrameView;
import com.lanveria.entity.hall.HallActivity;
import com.lanveria.message.MessageManager2;
import com.lanveria.share.ShareHelper;
import com.solratro.SharePopupWindow;
import com.dorraro.config.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BillboardSubActivity extends LanveriaActivity {
	public static final int TYPE_FRIEND_LIMIT = 20;
	public static final int TYPE_PERSONAL = 5;
	public static final String CATEGORY = "com.lanveria.category";
	/**
	 * Request code passed to DetailAdapter.loadNextPage whenever a detail list is built.
	 */
	public static final int REQUEST_DETAIL = 21;
	private RankDataLoader dataLoader;
	private RankManager rankManager;
	DetailAdapter detailAdapter;
	ListView detailList = null;
	/**
	 * 3 selects the world board and 2 the friend board wherever this is checked.
	 */
	public int boardType = 3;// 排行榜类型
	RankData currentRank;// 当前排行榜数据
	/**
	 * Set true in showRankData when selfEntry is placed at the head of the detail list; loadData
	 * resets it to false.
	 */
	public boolean hasSelfEntry = false;// 有自己的数据
	boolean firstLoad = true;
	/**
	 * Holds the result of the first loadNextPage call on the current DetailAdapter.
	 */
	boolean hasDetailItems = false;

	private WindowFrameView frameView;// 顶部
	private ImageView avatarView;// 头像
	private TextView nickText;// 昵称
	private TextView rankText;// 排名
	private ViewGroup contentLayout;// 排行内容
	private TextView scoreText;// 总筹码
	private VerticalFlipView flipView;// 滚动文字播放
	private ViewGroup detailLayout;// 排榜细节
	private ImageView rankBadgeIcon;
	private TextView itemValueText;// 榜单值
	private TextView itemNameText;// 榜单名字
	private ImageView rewardButton;// 领取可领取之类的
	ImageView itemIcon;
	private ViewGroup moreLayout;// 更多排行item
	private Button moreButton;
	ImageView rankChangeIcon;// 升降榜图标
	TextView rankChangeText;// 升降榜文字
	/**
	 * Creation time in milliseconds, used by onDestroy to report how long the screen stayed open.
	 */
	private long startTime;
	public static final int POPUP_SHARE = 186;
	boolean pendingRefresh = false;

	/**
	 * Type 0 passes the right button first to ButtonGroupUtil.toggle and type 1 passes the left
	 * button first, both with the same focus and unfocus drawables; any other value changes
	 * nothing.
	 */
	final void switchTab(int type) {
		switch (type) {
		case 0:
			ButtonGroupUtil.toggle(frameView.getRightButton(), frameView.getLeftButton(),
					R.drawable.board_frame_tab_right_focus, R.drawable.board_frame_tab_right_unfocus);
			break;
		case 1:
			ButtonGroupUtil.toggle(frameView.getLeftButton(), frameView.getRightButton(),
					R.drawable.board_frame_tab_right_focus, R.drawable.board_frame_tab_right_unfocus);
			break;
		}
	}

	final void showToast(String msg) {
		LanveriaApp.getInstance().showInfoToastDefault(msg);
	}

	private void initViews() {
		detailList = (ListView) findViewById(R.id.kh_brd_rk_view_list);
		nickText = (TextView) findViewById(R.id.kh_dtl_self_name);
		avatarView = (ImageView) findViewById(R.id.kh_dtl_self_avatar);
		rankText = (TextView) findViewById(R.id.kh_dtl_self_rank);
		contentLayout = (ViewGroup) findViewById(R.id.kh_dtl_self_info);
		scoreText = (TextView) findViewById(R.id.kh_dtl_self_balance);
		frameView = (WindowFrameView) findViewById(R.id.kh_brd_rk_header_tabs);
		// The two tab labels use the same string resource ids that sharePopup uses for the board
		// name.
		frameView.setButtonTexts(getString(2131233007), getString(2131233008));
		frameView.setMode(0);
		flipView = (VerticalFlipView) findViewById(R.id.kh_dtl_self_messages);
		detailLayout = (ViewGroup) findViewById(R.id.kh_dtl_item_entry);
		itemIcon = (ImageView) findViewById(R.id.kh_brd_rk_icon);
		rankBadgeIcon = (ImageView) findViewById(R.id.kh_dtl_item_rank_badge);
		itemNameText = (TextView) findViewById(R.id.kh_dtl_item_name);
		itemValueText = (TextView) findViewById(R.id.kh_dtl_item_value);
		rewardButton = (ImageView) findViewById(R.id.kh_dtl_krws_reward);
		moreButton = (Button) findViewById(R.id.kh_dtl_item_entry_more_btn);
		moreLayout = (ViewGroup) findViewById(R.id.kh_dtl_item_entry_more);
		rankChangeIcon = (ImageView) findViewById(R.id.kh_dtl_self_rank_cicon);
		rankChangeText = (TextView) findViewById(R.id.kh_dtl_self_rank_ctext);
	}

	private void bindListeners() {
		frameView.setListener(new FlipListener(this));
		moreButton.setOnTouchListener(ButtonTouchEffect.create());
		moreLayout.setOnTouchListener(ButtonTouchEffect.create());
		moreButton.setOnClickListener(new MoreClickListener(this));
		moreLayout.setOnClickListener(new MoreClickListener(this));
	}

	/**
	 * Resets the self-entry and first-load flags and hides the player row, the list and the
	 * top-item row before requesting data for the current boardType. showRankData makes the first
	 * two visible again, and only showTopItem reveals the top-item row.
	 */
	final void loadData() {
		hasSelfEntry = false;
		firstLoad = true;
		contentLayout.setVisibility(View.INVISIBLE);
		detailList.setVisibility(View.INVISIBLE);
		detailLayout.setVisibility(View.INVISIBLE);
		dataLoader.load(boardType, new LoadDataCallback(this));
	}

	/**
	 * Nickname and avatar are filled before the board check, so they show even when the early
	 * returns below stop the rest.
	 */
	final void showRankData() {
		contentLayout.setVisibility(View.VISIBLE);
		detailList.setVisibility(View.VISIBLE);
		nickText.setText(MessageManager2.getInstance().getMnick());
		if (MessageManager2.getInstance().getAvatar() != null) {
			avatarView.setImageBitmap(MessageManager2.getInstance().getAvatar());
		}
		if (boardType == 3) {
			currentRank = rankManager.getWorldRank();
			// A missing RankData leaves the previous score, rank and list on screen.
			if (currentRank == null)
				return;
		} else if (boardType == 2) {
			currentRank = rankManager.getFriendRank();
			if (currentRank == null)
				return;
			// Only the friend board shows movement. A positive change shows the up icon in green,
			// a negative one the down icon in orange with the sign dropped (-3 shows "3"), and
			// zero shows the no-change icon with empty text.
			if (currentRank.entry.rankChange > 0) {
				rankChangeIcon.setBackgroundResource(R.drawable.board_up);
				rankChangeText.setText(Math.abs(currentRank.entry.rankChange) + "");
				rankChangeText.setTextColor(Color.parseColor("#3dd700"));
			} else if (currentRank.entry.rankChange < 0) {
				rankChangeIcon.setBackgroundResource(R.drawable.board_down);
				rankChangeText.setText(Math.abs(currentRank.entry.rankChange) + "");
				rankChangeText.setTextColor(Color.parseColor("#ff7b3a"));
			} else {
				rankChangeIcon.setBackgroundResource(R.drawable.board_nochange);
				rankChangeText.setText("");
			}
		}
		scoreText.setText(MoneyFormatter.format(currentRank.entry.score));
		// Ranks above 10000 are capped in the label, so rank 12345 reads the kh_huo_brd_002 string
		// followed by "10000+", while 10000 itself still shows as 10000.
		if (currentRank.entry.rank > 10000) {
			rankText.setText(getString(R.string.kh_huo_brd_002) + "10000+");
		} else {
			rankText.setText(getString(R.string.kh_huo_brd_002) + currentRank.entry.rank);
		}
		// refreshSeconds is converted to milliseconds (5 becomes 5000); a value of zero or below
		// keeps the flip view's current show time.
		if (currentRank.refreshSeconds > 0) {
			flipView.setShowTime(currentRank.refreshSeconds * 1000);
		}
		flipView.setMessages(currentRank.messages);

		// The list order is the self entry first, then entries and, on the world board only,
		// extraEntries. The friend board needs entries, the world board needs entries or
		// extraEntries, and in every other case the list's adapter is cleared.
		if (boardType == 2 && currentRank.entries != null) {
			List entries = new ArrayList();
			if (currentRank.selfEntry != null) {
				hasSelfEntry = true;
				entries.add(currentRank.selfEntry);
			}
			if (currentRank.entries != null) {
				entries.addAll(currentRank.entries);
			}
			detailAdapter = new DetailAdapter(this, entries, boardType);
			detailList.setAdapter(detailAdapter);
			hasDetailItems = detailAdapter.loadNextPage(REQUEST_DETAIL, new DetailCallback(this));
		} else if (boardType == 3 && (currentRank.entries != null || currentRank.extraEntries != null)) {
			List entries = new ArrayList();
			if (currentRank.selfEntry != null) {
				hasSelfEntry = true;
				entries.add(currentRank.selfEntry);
			}
			if (currentRank.entries != null) {
				entries.addAll(currentRank.entries);
			}
			if (currentRank.extraEntries != null) {
				entries.addAll(currentRank.extraEntries);
			}
			detailAdapter = new DetailAdapter(this, entries, boardType);
			detailList.setAdapter(detailAdapter);
			hasDetailItems = detailAdapter.loadNextPage(REQUEST_DETAIL, new DetailCallback(this));
		} else {
			detailList.setAdapter(null);
		}
	}

	/**
	 * Takes the adapter's first item out of the list and shows it in the separate highlighted row;
	 * nothing happens when the adapter is empty.
	 */
	final void showTopItem() {
		if (detailAdapter.getItems().size() > 0) {
			detailLayout.setVisibility(View.VISIBLE);
			RankEntry entry = detailAdapter.removeFirstItem();
			itemNameText.setText(entry.name);
			itemValueText.setText(ValueFormatter.format(entry.score));
			// Badge types 1 to 4 each map to one hall drawable; any other value clears the badge.
			switch (entry.badgeType) {
			case 1:
				rankBadgeIcon.setBackgroundResource(R.drawable.hall_king);
				break;
			case 2:
				rankBadgeIcon.setBackgroundResource(R.drawable.hall_queen);
				break;
			case 3:
				rankBadgeIcon.setBackgroundResource(R.drawable.hall_knight);
				break;
			case 4:
				rankBadgeIcon.setBackgroundResource(R.drawable.hall_security);
				break;
			default:
				rankBadgeIcon.setBackgroundDrawable(null);
				break;
			}
			// If no bitmap is returned right away, the icon keeps its current image and the
			// loading is left to ImageCallback.
			Bitmap bitmap = PreferenceUtils.loadBitmap(entry.iconUrl, new ImageCallback(this));
			if (bitmap != null) {
				itemIcon.setImageBitmap(bitmap);
			}

			// Rows with a rewardCount above zero get an enabled reward button; the others get a
			// disabled grey one. The click listener is rebound on every call so that it holds the
			// entry shown now.
			if (entry.rewardCount > 0) {
				rewardButton.setEnabled(true);
				rewardButton.setBackgroundResource(R.drawable.hall_rws_btn);
			} else {
				rewardButton.setEnabled(false);
				rewardButton.setBackgroundResource(R.drawable.hall_rws_btn_grey);
			}
			rewardButton.setOnTouchListener(ButtonTouchEffect.create());
			rewardButton.setOnClickListener(new RewardClickListener(this, entry));
		}
	}

	/**
	 * Builds the share text from the kh_huo_act_shr_002 template and opens it with a fixed share
	 * picture in the POPUP_SHARE popup.
	 */
	public void sharePopup(int rank) {
		StatUploader.upload(21011, false);
		String shareContent = getString(R.string.kh_huo_act_shr_002);
		// A boardType other than 2 or 3 leaves the board name empty in the text.
		String which = "";
		if (boardType == 3) {
			which = getString(2131233007);
		} else if (boardType == 2) {
			which = getString(2131233008);
		}
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.popup_win_activity_share_pic))
				.getBitmap();
		// Fills three placeholders: ${which_board} with the board label, ${rank} with the number
		// (rank 7 gives "7") and ${link} with ShareHelper's link.
		shareContent = shareContent.replace("${which_board}", which).replace("${rank}", rank + "")
				.replace("${link}", ShareHelper.getLink());
		openPopupWindow(POPUP_SHARE, new SharePopupWindow(this, shareContent, bitmap, false, ""));
	}

	/**
	 * Back always leads to HallActivity and closes this screen, instead of returning to whatever
	 * opened it.
	 */
	@Override
	public void back() {
		startActivity(new Intent(this, HallActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billboard_detail_animlist);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		startTime = System.currentTimeMillis();
		dataLoader = new RankDataLoader(this);
		rankManager = RankManager.getInstance();
		StatUploader.upload(77123, false, "进入排行榜的次数=1");
		initViews();
		bindListeners();
		// The board requested by the intent; without a "type" extra it defaults to 3.
		int type = 3;
		if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 3);
		}
		// ClickGuard is reset before the programmatic tab click below.
		ClickGuard.reset();
		// RankManager type 2 opens the right tab, and so does type 3 when the intent asked for 2;
		// type 3 otherwise opens the left tab. For any other RankManager type no tab is clicked.
		if (RankManager.getInstance().getType() == 2) {
			frameView.getRightButton().performClick();
		} else if (RankManager.getInstance().getType() == 3 && type == 2) {
			frameView.getRightButton().performClick();
		} else if (RankManager.getInstance().getType() == 3) {
			frameView.getLeftButton().performClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stay time is reported in whole seconds by integer division, so 65400 ms is reported
		// as 65.
		if (startTime != 0) {
			long d = System.currentTimeMillis() - startTime;
			StatUploader
					.upload(77123, false,
							"排行榜停留时间分布=" + (d / 1000));
		}
	}
}
