/*
 * Winnings leaderboard screen with two tabs labelled for friend and national winners. onCreate
 * builds the views, wires listeners and then clicks one tab programmatically. showBillboard fills
 * the player's rank panel and the list from BillboardManager's current board type: 3 reads the
 * friend rank and 2 the national rank. showLastWinner copies item 0 of the list's adapter into a
 * separate panel, so it needs showBillboard to have created that adapter first. back always
 * returns to HallActivity.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.config.ChipFormatter;
import com.lanveria.texaspoker.application.constants.MoneyFormatter;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.application.widget.VerticalFlipView;
import com.lanveria.texaspoker.application.widget.WindowFrameView;
import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.common.DataPreloader;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class TopboardActivity extends LanveriaActivity {

	// 记录进入Activity的时刻
	private long startTime;

	private ViewGroup rankingLayout;
	private WindowFrameView windowFrame;
	private Button forwardButton;

	ImageView rankChangeImage;
	TextView rankChangeText;
	private TextView myWinMoneyText;
	private TextView myRankText;
	private ImageView userPhoto;
	private TextView usernameText;
	private VerticalFlipView flipView;
	private ViewGroup lastWinnerLayout;
	private ImageView winnerPortrait;
	private ImageView winnerVip;
	private TextView winnerName;
	private TextView winMoney;
	private ImageView trackImage;

	ListView listView = null;

	private BillboardController controller;
	DetailAdapter detailAdapter;
	BillboardManager manager;
	private RankInfo currentRank;

	/**
	 * Set when the player's own entry is placed first in the list; resetState clears it.
	 */
	public boolean hasSelf = false;
	boolean flipEnabled = true;
	boolean detailLoaded = false;
	boolean ready = false;

	public static final String CATEGORY = "com.lanveria.category";
	public static final int LIST_LIMIT = 5;
	public static final int PAGE_SIZE = 20;
	public static final int DETAIL_REQUEST_CODE = 21;
	public static final int ALPHA_DIM = 186;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billboard_detail);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		startTime = System.currentTimeMillis();
		controller = new BillboardController(this);
		manager = BillboardManager.getInstance();
		initUI();
		bindListeners();
		// Without a "type" extra the value stays 3, the same default getIntExtra uses.
		int fromType = 3;
		if (getIntent().hasExtra("type")) {
			fromType = getIntent().getIntExtra("type", 3);
		}
		DataPreloader.preload();
		// Board type 2 selects the right tab, and so does board type 3 when the intent passes type
		// 2. Every other combination selects the left tab; for example, board type 3 with no extra
		// ends on the left tab.
		if (BillboardManager.getInstance().getType() == 2) {
			// Runs after initUI and bindListeners, so the frame and the listener set on it already
			// exist.
			windowFrame.getRightTabButton().performClick();
		} else if (BillboardManager.getInstance().getType() == 3
				&& fromType == 2) {
			windowFrame.getRightTabButton().performClick();
		} else if (BillboardManager.getInstance().getType() == 3) {
			windowFrame.getLeftTabButton().performClick();
		} else {
			windowFrame.getLeftTabButton().performClick();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void showToastMessage(String content) {
		LanveriaApp.getApplication().showToast(content);
	}

	private void initUI() {
		listView = (ListView) findViewById(R.id.billboard_list);

		usernameText = (TextView) findViewById(R.id.username);
		userPhoto = (ImageView) findViewById(R.id.userphoto);
		myRankText = (TextView) findViewById(R.id.tv_myrank);
		rankingLayout = (ViewGroup) findViewById(R.id.ranking_layout);
		myWinMoneyText = (TextView) findViewById(R.id.my_winmoney);

		windowFrame = (WindowFrameView) findViewById(R.id.window_frame);
		windowFrame.setTabTexts(getString(R.string.friend_winner),
				getString(R.string.national_winner));
		windowFrame.setMode(0);

		flipView = (VerticalFlipView) findViewById(R.id.flipview);

		lastWinnerLayout = (ViewGroup) findViewById(R.id.lastwinner);
		winnerPortrait = (ImageView) findViewById(R.id.billboard_portrait);
		winnerVip = (ImageView) findViewById(R.id.billboard_vip);
		winnerName = (TextView) findViewById(R.id.winner_name);
		winMoney = (TextView) findViewById(R.id.win_money);
		trackImage = (ImageView) findViewById(R.id.billboard_track);

		forwardButton = (Button) findViewById(R.id.btn_forward);

		rankChangeImage = (ImageView) findViewById(R.id.rankchg_img);
		rankChangeText = (TextView) findViewById(R.id.rankchg_text);

		// Kept hidden until showLastWinner has a winner to show.
		lastWinnerLayout.setVisibility(View.INVISIBLE);
	}

	private void bindListeners() {
		windowFrame.setListener(new FlipListener(this));
		forwardButton.setOnTouchListener(TouchFeedback.getTouchListener());
		forwardButton.setOnClickListener(new ForwardClickListener(this));
	}

	final void animateSwitch(int callerId) {
		// Caller 0 and caller 1 pass the two tab buttons in opposite order; any other id does
		// nothing.
		switch (callerId) {
		case 0:
			AnimUtils
					.switchViews(windowFrame.getRightTabButton(),
							windowFrame.getLeftTabButton());
			break;

		case 1:
			AnimUtils
					.switchViews(windowFrame.getLeftTabButton(),
							windowFrame.getRightTabButton());
			break;
		}
	}

	final void resetState() {
		hasSelf = false;
		flipEnabled = true;
		CacheConfig cc = new CacheConfig();
		cc.enabled = false;
	}

	final void showBillboard() {
		rankingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// Name and photo are set before the rank checks, so they still appear when the early
		// returns below skip the rest.
		usernameText.setText(UserInfo.getInstance().getMnick());
		if (UserInfo.getInstance().getPhotoBitmap() != null)
			userPhoto.setImageBitmap(UserInfo.getInstance().getPhotoBitmap());

		if (manager.getBoardType() == 3) {
			currentRank = manager.getFriendRank();
			if (currentRank == null) {
				return;
			}
		} else if (manager.getBoardType() == 2) {
			currentRank = manager.getNationalRank();
			if (currentRank == null) {
				return;
			}
			// A positive change shows the drop icon, a negative one the rise icon, each with its
			// own colour. For example, -3 shows the rise icon and "3"; zero shows the still icon
			// and no text.
			if (currentRank.myInfo.rankChange > 0) {
				rankChangeImage
						.setBackgroundResource(R.drawable.rank_drop);
				rankChangeText.setText(Math.abs(currentRank.myInfo.rankChange) + "");
				rankChangeText.setTextColor(Color.parseColor("#3dd700"));
			} else if (currentRank.myInfo.rankChange < 0) {
				rankChangeImage.setBackgroundResource(R.drawable.rank_rise);
				rankChangeText.setText(Math.abs(currentRank.myInfo.rankChange) + "");
				rankChangeText.setTextColor(Color.parseColor("#ff7b3a"));
			} else {
				rankChangeImage
						.setBackgroundResource(R.drawable.rank_still);
				rankChangeText.setText("");
			}
		}
		// Here currentRank is the rank just read for board types 2 and 3. For any other type it is
		// whatever an earlier call stored.
		myWinMoneyText
				.setText(MoneyFormatter.format(currentRank.myInfo.money));

		// 设置我的排名
		if (currentRank.myInfo.rank > 10000) {
			myRankText.setText(getString(R.string.my_place)
					+ "10000+");
		} else {
			myRankText.setText(getString(R.string.my_place)
					+ currentRank.myInfo.rank);
		}
		// Duration is multiplied by 1000 before being passed as the show time. A value of zero or
		// less leaves the flip view's current time untouched.
		if (currentRank.duration > 0)
			flipView.setShowTime(currentRank.duration * 1000);
		flipView.setContentList(currentRank.flipItems);
		
		
		if (manager.getBoardType() == 2
				&& currentRank.topList != null) {
			// A new list and adapter are built on every call. The player's own entry, when
			// present, comes first, followed by the top list.
			List<WinnerInfo> winnerList = new ArrayList<WinnerInfo>();
			if (currentRank.selfEntry != null) {
				hasSelf = true;
				winnerList.add(currentRank.selfEntry);
			}
			if (currentRank.topList != null) {
				winnerList.addAll(currentRank.topList);
			}

			detailAdapter = new DetailAdapter(this, winnerList,
					manager.getBoardType());
			listView.setAdapter(detailAdapter);
			// detailLoaded keeps loadMore's boolean result; the reply is handled by
			// DetailCallback.
			detailLoaded = detailAdapter.loadMore(DETAIL_REQUEST_CODE,
					new DetailCallback(this));
		} else if (manager.getBoardType() == 3
				&& (currentRank.topList != null || currentRank.extraList != null)) {
			// The friend board also appends extraList after the top list, and it is shown if
			// either list exists.
			List<WinnerInfo> winnerList = new ArrayList<WinnerInfo>();
			if (currentRank.selfEntry != null) {
				hasSelf = true;
				winnerList.add(currentRank.selfEntry);
			}
			if (currentRank.topList != null) {
				winnerList.addAll(currentRank.topList);
			}
			if (currentRank.extraList != null) {
				winnerList.addAll(currentRank.extraList);
			}

			detailAdapter = new DetailAdapter(this, winnerList,
					manager.getBoardType());
			listView.setAdapter(detailAdapter);
			detailLoaded = detailAdapter.loadMore(DETAIL_REQUEST_CODE,
					new DetailCallback(this));
		} else {
			// With no usable rank data the list is emptied instead of keeping a previous board.
			listView.setAdapter(null);
		}
	}

	final void showLastWinner() {
		// Reads detailAdapter, which only showBillboard creates.
		if (detailAdapter.getItems().size() > 0) {
			lastWinnerLayout.setVisibility(View.VISIBLE);
			WinnerInfo winner = detailAdapter.getWinner(0);
			winnerName.setText(winner.name);
			winMoney.setText(ChipFormatter.format(winner.money));

			// 设置winner vip图标的显示
			switch (winner.vipLevel) {
			case 1:
				winnerVip.setBackgroundResource(R.drawable.function_vip_blue);

				break;
			case 2:
				winnerVip.setBackgroundResource(R.drawable.function_vip_silver);
				break;
			case 3:
				winnerVip.setBackgroundResource(R.drawable.function_vip_gold);

				break;
			case 4:
				winnerVip
						.setBackgroundResource(R.drawable.function_vip_violet);
				break;
			default:
				winnerVip.setBackgroundDrawable(null);
				break;
			}

			// Gender 1 picks the women's head drawable and anything else the men's; it is passed
			// to ImageLoader together with the avatar URL.
			int genderDrawableId = R.drawable.men_head;
			if (winner.gender == 1) {
				genderDrawableId = R.drawable.women_head;
			}
			ImageLoader.load(winner.avatarUrl,
					winnerPortrait, genderDrawableId, true);
			// Android does not fire the click listener of a disabled view, so the track button
			// only acts when trackState is positive.
			if (winner.trackState > 0) {
				trackImage.setEnabled(true);
				trackImage.setBackgroundResource(R.drawable.billboard_track);
			} else {
				trackImage.setEnabled(false);
				trackImage
						.setBackgroundResource(R.drawable.billboard_track_gray);
			}
			trackImage.setOnTouchListener(TouchFeedback.getTouchListener());
			trackImage.setOnClickListener(new TrackClickListener(this,
					winner));
		}
	}

	@Override
	public void back() {
		// Opens HallActivity with the is_billboard flag, and finish removes this screen from the
		// back stack.
		Intent i = new Intent(this, HallActivity.class);
		i.putExtra("is_billboard", true);
		startActivity(i);
		finish();
	}
}
