/*
 * Shows the new-player task screen: it binds the reward strip, task list and title views, titles
 * the screen with the player's level, and asks a TaskRewardView to fetch data, passing a
 * TaskClickListener that holds this activity. showRewardItems turns the entries in rewardList into
 * icon-and-label pairs in the reward strip. The three to* methods move on to the tutorial, hall or
 * room screen. Each of them finishes this activity after starting the next one, so going back does
 * not return here.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.PlayerManager;
import com.lanveria.texaspoker.application.db.DbKeyBuilder;
import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;
import com.lanveria.texaspoker.base.config.ConfigStore;
import com.lanveria.texaspoker.core.R;

import java.util.List;
import java.util.Map;

public class NewPlayerTasksActivity extends LanveriaActivity {

    List taskList;

    List rewardList;

    ListView listView;

    TaskListAdapter taskAdapter;

    TaskRewardView rewardView;

    private LinearLayout rewardLayout;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newplayer_tasks);
        init();
    }

    private void init() {
        this.rewardLayout = (LinearLayout) findViewById(R.id.line_lay);
        this.listView = (ListView) findViewById(R.id.daily_list);
        this.titleText = (TextView) findViewById(R.id.ntext1);
        // Without a current user the title reads LV0. With one, a stored value of 2 under the
        // player's key is shown as LV3, and a missing value falls back to 0 and shows LV1.
        if (PlayerManager.getInstance().getCurrentUser() != null) {
            // The stored level is zero-based; it is shown one-based
            int level = ConfigStore.getInt(new DbKeyBuilder()
                    .buildKey(String.valueOf(PlayerManager.getInstance().getPlayerId())), 0) + 1;
            this.titleText.setText(String.valueOf(getString(R.string.newer_task1)) + "LV" + level);
        } else {
            this.titleText.setText(String.valueOf(getString(R.string.newer_task1)) + "LV0");
        }
        this.rewardView = new TaskRewardView(this);
        this.rewardView.request(new TaskClickListener(this, 1), getString(R.string.newtask14), 0);
        findViewById(R.id.imv_close).setOnClickListener(new CloseClickListener(this));
    }

    final void showRewardItems() {
        // Nothing is shown while rewardList is null. Each call appends views without clearing the
        // strip, so calling it twice shows every reward twice.
        if (this.rewardList != null) {
            int length = this.rewardList.size();
            for (int i = 0; i < length; i++) {
                // Each entry is a map whose "rimg" value is the icon source handed to the reward
                // view and whose "rname" value is the label text.
                Map map = (Map) this.rewardList.get(i);
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConfigStore.scaleSize(60), ConfigStore.scaleSize(60));
                // Only pairs after the first get a left margin, so the strip starts flush with its
                // edge.
                if (i != 0) {
                    layoutParams.setMargins(ConfigStore.scaleSize(30), 0, 0, 0);
                }
                imageView.setLayoutParams(layoutParams);
                this.rewardView.loadImage(imageView, (String) map.get("rimg"));
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                textView.setText((CharSequence) map.get("rname"));
                textView.setTextColor(Color.parseColor("#c72113"));
                // The scaled size is used as is, in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConfigStore.scaleSize(20));
                textView.getPaint().setFakeBoldText(true);
                this.rewardLayout.addView(imageView);
                this.rewardLayout.addView(textView);
            }
        }
    }

    final void toTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
        finish();
    }

    final void toHall() {
        startActivity(new Intent(this, HallActivity.class));
        finish();
    }

    final void toRoom() {
        startActivity(new Intent(this, RoomActivity.class));
        finish();
    }
}
