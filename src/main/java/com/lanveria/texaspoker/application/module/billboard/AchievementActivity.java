/*
 * Shows the achievement screen in a pinned list. onCreate loads the billboard layout, reads a
 * fixed set of achievement ids from AchievementDatabase, and wires the list header and close
 * button. It then either starts UserDataLoader or, without local data, resets the
 * "pulled_medal_xml" flag and shows a loading toast. setupAdapter places the hand, chip and
 * overall item lists under the three titles built at the end of onCreate, and it loads the
 * "chengjiu_url" JSON into the text map that getAchievementText reads. onDestroy releases lists,
 * views and cache through clear.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.UserDataLoader;
import com.lanveria.texaspoker.application.db.AchievementDatabase;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementActivity extends LanveriaActivity {
	private ImageView closeButton = null;
	LoadingHelper loadingHelper = null;
	PinedListView listView = null;
	PinedListAdapter adapter;
	public static final String KEY_CUR_PAGE = "cur_page";
	public static final int PAGE_FIRST = 1;
	public static final int PAGE_SECOND = 2;
	private List titles;
	private TextView titleView;
	ArrayList handItems = new ArrayList();
	ArrayList chipItems = new ArrayList();
	ArrayList overallItems = new ArrayList();
	public List achievementIds = new ArrayList();
	private Map cache = new HashMap();
	private Map achievementTexts = new HashMap();
	
	/**
	 * Copies each top-level key and its string value into achievementTexts, overwriting any
	 * earlier entry with the same key; a JSONException ends the loop, keeps what was already
	 * stored and is only printed.
	 */
	private void parseAchievementJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator keys = jsonObject.keys();
			String key;
			// The update clause runs after the body, so each key is first read by next() and then
			// stored with its value.
			for (; keys.hasNext(); achievementTexts.put(key, jsonObject.getString(key))) {
				key = (String) keys.next();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		listView = (PinedListView) findViewById(R.id.billboard_pined_list);
        listView.setActivity(this);
        View headerView = getLayoutInflater().inflate(R.layout.achievement_header, listView,false);
        listView.setHeaderView(headerView);
        listView.setVisibility(View.INVISIBLE);
        closeButton = (ImageView) findViewById(R.id.close);
        titleView = (TextView) findViewById(R.id.theame);
	}	

	/**
	 * The group order here must match the title order in onCreate, since the adapter receives both
	 * lists side by side; titles is only filled at the end of onCreate, so this must run after it.
	 */
	final void setupAdapter() {
		ArrayList groups = new ArrayList();
		groups.add(handItems);
		groups.add(chipItems);
		groups.add(overallItems);
		String achievementJson = ImageLoader.getString("chengjiu_url", "");
		if (achievementJson != null) {
			parseAchievementJson(achievementJson);
		}
		adapter = new PinedListAdapter(this, listView, titles, groups);
		listView.setAdapter(adapter);
		// Calls the list's group-click handler for group 0 with no clicked view.
		listView.onGroupClick(listView, null, 0, 0);
	}	

	private void bindListeners() {
		CloseClickListener closeListener = new CloseClickListener(this,
				this);
		closeButton.setOnClickListener(closeListener);
		closeButton.setOnTouchListener(TouchFeedback.createTouchListener());		
	}

	private void loadAchievementData() {
		UserDataLoader.load(this, new AchievementDataCallback(this));
	}

	private void initTitleAndData() {
		titleView.setText(getString(R.string.achievement_title));
		AchievementDatabase db = new AchievementDatabase();
		// Without local achievement data no load starts here; the flag is cleared and the user is
		// told that loading is in progress.
		if (!db.hasLocalData()) {
			ImageLoader.putBoolean("pulled_medal_xml", false);
			LanveriaApp.getApplication().showToast(getString(R.string.chengjiu_loading));
		} else {
			loadAchievementData();
		}
	}
	
	public final Handler mHandler = new ActivityHandler(this);
	
	public String getAchievementText(String key) {
		return (String) achievementTexts.get(key);
	}

	/**
	 * Nulls the lists, list view and adapter and empties the cache, but keeps achievementTexts;
	 * nothing may read the nulled fields after onDestroy runs this.
	 */
	protected void clear() {
		this.chipItems = null;
		this.titles = null;
		this.handItems = null;
		this.overallItems = null;
		this.achievementIds = null;
		this.listView = null;
		this.adapter = null;
		cache.clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);             
        setContentView(R.layout.billboard);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.loadingHelper = new LoadingHelper(this);
		this.achievementIds = new AchievementDatabase().queryIds("1,4,7,10,13,16,19,35,37,40,43,44,45,78,72,71,73,74,75,76,77,79,84");
		initUI();
		initTitleAndData();
		bindListeners();
		titles = new ArrayList();
		titles.add(getString(R.string.achievement_hand));
		titles.add(getString(R.string.achievement_chip));
		titles.add(getString(R.string.achievement_overall));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clear();
	}
}
