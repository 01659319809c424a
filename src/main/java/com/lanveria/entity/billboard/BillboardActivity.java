/*
 * Hosts the leaderboard hall: a header with three tappable category tabs above a PinedListView of
 * rank groups. onCreate looks up board ids, finds the views, then checks the database and either
 * starts medal loading through MedalHelper or shows a no-network toast, before wiring listeners
 * and filling tabTitles. setupList builds the list adapter from the three group lists and
 * tabTitles, and bindRankItems fills the header tabs from rank data. getConfig serves key/value
 * pairs that setupList parsed from a stored JSON preference, and onClean drops the lists and the
 * view cache.
 */
package com.lanveria.entity.billboard;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.MedalHelper;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.db.FriendDatabase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillboardActivity extends LanveriaActivity {
	public static final String CUR_PAGE_KEY = "cur_page";// 当前页面
	public static final int VIEW_TYPE_WORLD = 1;
	public static final int VIEW_TYPE_FRIEND = 2;
	ViewGroup contentLayout;
	RankListAdapter rankAdapter;
	PinedListView rankList = null;// 排行榜类型列表
	private List tabTitles;// 排行榜类型
	private ImageView backButton = null; // 返回大厅
	CategoryHelper categoryHelper = null;

	/**
	 * The three lists handed to RankListAdapter as groups 0, 1 and 2 in setupList; onClean sets
	 * them to null.
	 */
	ArrayList firstGroup = new ArrayList();
	ArrayList secondGroup = new ArrayList();
	ArrayList thirdGroup = new ArrayList();
	/**
	 * Filled in onCreate by FriendDatabase.queryIds from a fixed comma-separated id list.
	 */
	public List boardIds = new ArrayList();// 排行榜ID值

	private TextView titleText;
	private ViewGroup secondTabLayout;
	private ViewGroup thirdTabLayout;
	private TextView firstNameText;
	private TextView firstDescText;
	private TextView firstRankText;
	private TextView firstScoreText;
	private TextView secondNameText;
	private TextView secondDescText;
	private TextView secondRankText;
	private TextView secondScoreText;
	private TextView thirdNameText;
	private TextView thirdDescText;
	private TextView thirdRankText;
	private TextView thirdScoreText;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	private Map cachedViews = new HashMap();
	private ViewGroup firstTabLayout;
	/**
	 * String values copied in by parseConfig and read through getConfig. It is never cleared, so a
	 * second parse overwrites keys of the same name and keeps all others.
	 */
	private Map configValues = new HashMap();

	/**
	 * Writes one item into header tab slot 0, 1 or 2; any other index is ignored. A rank of zero
	 * or below shows the kh_huo_brd_007 string, a positive rank shows as "No." plus the number, so
	 * primaryRank 12 reads "No.12".
	 */
	private void bindRank(int resId, RankItemData item) {
		switch (resId) {
		case 0:
			firstNameText.setText(item.title);
			firstDescText.setText(item.description);
			if (item.primaryRank <= 0) {
				firstRankText.setText(getString(R.string.kh_huo_brd_007));
			} else {
				firstRankText.setText("No." + item.primaryRank);
			}
			if (item.secondaryRank <= 0) {
				firstScoreText.setText(getString(R.string.kh_huo_brd_007));
			} else {
				firstScoreText.setText("No." + item.secondaryRank);
			}
			firstIcon.setBackgroundResource(item.badgeResId);
			break;
		case 1:
			secondNameText.setText(item.title);
			secondDescText.setText(item.description);
			if (item.primaryRank <= 0) {
				secondRankText.setText(getString(R.string.kh_huo_brd_007));
			} else {
				secondRankText.setText("No." + item.primaryRank);
			}
			if (item.secondaryRank <= 0) {
				secondScoreText.setText(getString(R.string.kh_huo_brd_007));
			} else {
				secondScoreText.setText("No." + item.secondaryRank);
			}
			secondIcon.setBackgroundResource(item.badgeResId);
			break;
		case 2:
			thirdNameText.setText(item.title);
			thirdDescText.setText(item.description);
			if (item.primaryRank <= 0) {
				thirdRankText.setText(getString(R.string.kh_huo_brd_007));
			} else {
				thirdRankText.setText("No." + item.primaryRank);
			}
			if (item.secondaryRank <= 0) {
				thirdScoreText.setText(getString(R.string.kh_huo_brd_007));
			} else {
				thirdScoreText.setText("No." + item.secondaryRank);
			}
			thirdIcon.setBackgroundResource(item.badgeResId);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies each top-level key of the JSON object into configValues, with getString turning
	 * non-string values into text. If the text fails to parse, the exception is printed and
	 * configValues stays as it was.
	 */
	private void parseConfig(String configJson) {
		try {
			JSONObject json = new JSONObject(configJson);
			Iterator keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = json.getString(key);
				configValues.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		View listHeader;
		rankList = (PinedListView) findViewById(R.id.kh_brd_rk_typelist);
		rankList.setActivity(this);
		// Inflated with rankList as the layout parent but not attached, then handed to
		// setHeaderView.
		listHeader = getLayoutInflater().inflate(R.layout.billboard_rank_list_header, rankList, false);
		rankList.setHeaderView(listHeader);
		// The rank list and the header content both start INVISIBLE here.
		rankList.setVisibility(View.INVISIBLE);

		backButton = (ImageView) findViewById(R.id.kh_brd_rk_h_back_btn);

		contentLayout = (ViewGroup) findViewById(R.id.kh_brd_rk_header);
		contentLayout.setVisibility(View.INVISIBLE);

		firstTabLayout = (ViewGroup) findViewById(R.id.kh_brd_rk_hd_row0_tab0);
		secondTabLayout = (ViewGroup) findViewById(R.id.kh_brd_rk_hd_row0_tab1);
		thirdTabLayout = (ViewGroup) findViewById(R.id.kh_brd_rk_hd_row0_tab2);

		firstNameText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab0_name);
		firstDescText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab0_desc);
		firstRankText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab0_hrank);
		firstScoreText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab0_srank);
		secondNameText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab1_name);
		secondDescText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab1_desc);
		secondRankText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab1_hrank);
		secondScoreText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab1_srank);
		thirdNameText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab2_name);
		thirdDescText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab2_desc);
		thirdRankText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab2_hrank);
		thirdScoreText = (TextView) findViewById(R.id.kh_brd_rk_hd_row0_tab2_srank);

		firstIcon = (ImageView) findViewById(R.id.kh_brd_rk_hd_row0_tab0_icon);
		secondIcon = (ImageView) findViewById(R.id.kh_brd_rk_hd_row0_tab1_icon);
		thirdIcon = (ImageView) findViewById(R.id.kh_brd_rk_hd_row0_tab2_icon);

		titleText = (TextView) findViewById(R.id.kh_top_logo_text);
	}

	/**
	 * The adapter receives tabTitles, which onCreate fills only at its very end, so this must run
	 * after onCreate has finished.
	 */
	final void setupList() {
		List group = new ArrayList();
		group.add(firstGroup);
		group.add(secondGroup);
		group.add(thirdGroup);

		String json = PreferenceUtils.getString("chengjiu_url", "");
		if (json != null) {
			parseConfig(json);
		}
		rankAdapter = new RankListAdapter(this, rankList, tabTitles, group);
		rankList.setAdapter(rankAdapter);
		// Simulates a click on group 0 with no view and id 0, so the list starts from its first
		// group.
		rankList.onGroupClick(rankList, null, 0, 0L);
	}

	private void bindListeners() {
		// One shared TabClickListener handles the back button and all three tabs; each view gets
		// its own ButtonTouchEffect instance.
		TabClickListener listener = new TabClickListener(this, this);
		backButton.setOnClickListener(listener);
		backButton.setOnTouchListener(ButtonTouchEffect.create());
		firstTabLayout.setOnClickListener(listener);
		firstTabLayout.setOnTouchListener(ButtonTouchEffect.create());
		secondTabLayout.setOnClickListener(listener);
		secondTabLayout.setOnTouchListener(ButtonTouchEffect.create());
		thirdTabLayout.setOnClickListener(listener);
		thirdTabLayout.setOnTouchListener(ButtonTouchEffect.create());
	}

	private void loadMedals() {
		MedalHelper.load(this, new MedalLoader(this));
	}

	/**
	 * Sets title, description and badge by position, then binds the item to the header slot of the
	 * same index. With four items, items 0 to 2 get their own strings and badges and fill the
	 * three tabs, while item 3 gets the kh_huo_brd_006/022 strings and badge 0 but bindRank
	 * ignores index 3.
	 */
	final void bindRankItems(List items) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			RankItemData item = (RankItemData) items.get(i);
			switch (i) {
			case 0:
				item.title = getString(R.string.kh_huo_brd_004);
				item.description = getString(R.string.kh_huo_brd_019);
				item.badgeResId = R.drawable.board_badge_wuse;
				break;
			case 1:
				item.title = getString(R.string.kh_huo_brd_005);
				item.description = getString(R.string.kh_huo_brd_020);
				item.badgeResId = R.drawable.board_badge_hongse;
				break;
			case 2:
				item.title = getString(R.string.kh_huo_brd_003);
				item.description = getString(R.string.kh_huo_brd_021);
				item.badgeResId = R.drawable.board_badge_zuan;
				break;
			default:
				item.title = getString(R.string.kh_huo_brd_006);
				item.description = getString(R.string.kh_huo_brd_022);
				item.badgeResId = 0;
				break;
			}
			bindRank(i, item);
		}
	}

	/**
	 * Needs initViews first because it writes titleText.
	 */
	private void initData() {
		titleText.setText(getString(R.string.kh_huo_blb_019));
		boolean ready = new FriendDatabase().isReady();
		// When the database is not ready, the pulled_medal_xml preference is reset to false and a
		// no-network toast replaces medal loading.
		if (!ready) {
			PreferenceUtils.putBoolean("pulled_medal_xml", false);
			LanveriaApp.getInstance().showInfoToastDefault(getString(R.string.kh_no_network));
		} else {
			loadMedals();
		}
	}

	public String getConfig(String key) {
		return (String) configValues.get(key);
	}

	/**
	 * Releases the group lists, titles, ids, list and adapter; cachedViews is emptied rather than
	 * set to null. Code that touches the nulled fields after this sees null.
	 */
	@Override
	protected void onClean() {
		secondGroup = null;
		tabTitles = null;
		firstGroup = null;
		thirdGroup = null;
		boardIds = null;
		rankList = null;
		rankAdapter = null;
		cachedViews.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billboard);
		// Two analytics events are logged on every entry to this screen.
		MobclickAgent.onEvent(this, "hall_billboard", "大厅-进入排行榜");
		MobclickAgent.onEvent(this, "btn_billboard", "点击排行榜");
		// Volume keys control the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		categoryHelper = new CategoryHelper(this);
		boardIds = new FriendDatabase().queryIds("1,4,7,10,13,16,19,35,37,40,43,44,45,78,72,71,73,74,75,76,77,79,84");
		initViews();
		initData();
		bindListeners();
		tabTitles = new ArrayList();
		tabTitles.add(getString(R.string.kh_huo_blb_001));
		tabTitles.add(getString(R.string.kh_huo_blb_002));
		tabTitles.add(getString(R.string.kh_huo_blb_003));
	}

	/**
	 * As a field initializer, this Handler is created along with the activity object, before
	 * onCreate runs.
	 */
	public final Handler mHandler = new BillboardHandler(this);
}
