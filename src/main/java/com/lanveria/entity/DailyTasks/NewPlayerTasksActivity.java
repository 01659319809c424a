/*
 * Shows a task screen with the player's level and a row of reward icons. onCreate inflates the
 * layout and calls init, which finds the views, writes the level label, creates the ImageLoader
 * and starts a load whose result goes to a TaskLoadListener built with this activity. showRewards
 * reads rewardItems and uses the imageLoader and rewardContainer set in init, so it must run after
 * init. openTutorial and toRoom each start another screen and finish this one.
 */
package com.lanveria.entity.DailyTasks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.db.FriendDatabase;
import com.lanveria.message.MessageManager2;
import com.lanveria.tutorial.TutorialActivity;
import com.dorraro.RoomActivity;

import java.util.List;
import java.util.Map;

public class NewPlayerTasksActivity extends LanveriaActivity {
	List rewardList;
	ListView taskListView;
	TaskAdapter taskAdapter;
	ImageLoader imageLoader;
	private TextView levelText;
	private LinearLayout rewardContainer;
	List rewardItems;

	/**
	 * Adds one icon and one bold red label per reward map, reading the image from key "rimg" and
	 * the text from key "rname". Every icon after the first gets a left margin of scale(30), so
	 * three rewards give icon, label, icon, label, icon, label with a gap only before the second
	 * and third icons. Does nothing when rewardItems is null.
	 */
	final void showRewards() {
		if (rewardItems != null) {
			for (int i = 0; i < rewardItems.size(); i++) {
				Map item = (Map) rewardItems.get(i);
				ImageView icon = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DimenUtil.scale(60), DimenUtil.scale(60));
				if (i != 0) {
					params.setMargins(DimenUtil.scale(30), 0, 0, 0);
				}
				icon.setLayoutParams(params);
				imageLoader.load(icon, (String) item.get("rimg"));

				TextView name = new TextView(this);
				name.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				name.setText((CharSequence) item.get("rname"));
				name.setTextColor(Color.parseColor("#c72113"));
				// The scaled value is applied as raw pixels.
				name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(20));
				name.getPaint().setFakeBoldText(true);

				rewardContainer.addView(icon);
				rewardContainer.addView(name);
			}
		}
	}

	final void openTutorial() {
		startActivity(new Intent(this, TutorialActivity.class));
		finish();
	}

	private void init() {
		rewardContainer = ((LinearLayout) findViewById(R.id.weekRewardIcons));
		taskListView = (ListView) findViewById(R.id.hvlist);

		levelText = ((TextView) findViewById(R.id.notPayerItemtst_level));
		if (MessageManager2.getInstance().getUserInfo() != null) {
			FriendDatabase friendDatabase = new FriendDatabase();
			int lev = DimenUtil.getInt(friendDatabase.queryValue(MessageManager2
					.getInstance().getUserId()
					+ ""), 0);
			// The shown level is the stored value plus one, so a stored 0 reads LV1, while a
			// missing user info object gives LV0.
			int l = lev+1;
			levelText.setText(getString(R.string.kh_huo_act_008) + "LV" + l);
		} else {
			levelText.setText(getString(R.string.kh_huo_act_008) + "LV" + 0);
		}

		imageLoader = new ImageLoader(this);

		imageLoader.loadWithListener(
				new TaskLoadListener(this, 1),
				getString(R.string.kh_huo_act_009),0);
	}

	final void toRoom() {
		startActivity(new Intent(this, RoomActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_tasks);

		init();
	}
}
