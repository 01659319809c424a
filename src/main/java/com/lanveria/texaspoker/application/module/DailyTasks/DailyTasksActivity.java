/*
 * Shows the daily task screen: onCreate sets the layout, logs an analytics event, then binds the
 * close button and task list and creates the data model. The two build methods return task rows as
 * maps in the key format that DailyTasksAdapter reads. Static progress and goal counters are
 * shared with the adapter, which uses them for the special mission row. onPause and onResume work
 * as a pair: onPause records whether a ready reward popup was showing, and onResume reopens it
 * once through the adapter.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperationData;
import com.lanveria.texaspoker.application.popupwindow.RewardPopupWindow;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日任务页面
 */

public class DailyTasksActivity extends LanveriaActivity {


    /**
     * The adapter works with string statuses: "0" is a progress row, "1" and "3" get an enabled
     * button, and any other value gets a disabled one.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_FINISHED = 2;
    ImageView closeButton;
    ListView taskListView;
    DailyTasksAdapter taskAdapter;
    /**
     * Static, so these are shared by all instances and kept between visits. The adapter shows the
     * open button on the special mission row only while dailyProgress is below dailyGoal, which
     * never holds at the defaults of 0 and 0.
     */
    public static int dailyProgress = 0;
    public static int dailyGoal = 0;
    public DailyTasksModel dataModel;
    public final int windowId = 134;
    private boolean popupWasOpen;
    public Handler handler = new DailyTasksHandler(this);

    /**
     * 主视图控件实例化
     */
    private void init() {
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(closeClickListener);
        closeButton.setOnTouchListener(TouchFeedback.getButtonTouchListener());
        taskListView = (ListView) findViewById(R.id.daily_list);
        ensureDataModel();
    }

    private void setListener() {
    }


    /**
     * Created lazily, so repeated calls keep the same instance.
     */
    public void ensureDataModel() {
        if (dataModel == null) {
            dataModel = new DailyTasksModel();
        }
    }

    private final View.OnClickListener closeClickListener = new CloseClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init finds its views by id in this layout.
        setContentView(R.layout.dailytasks_layout);
        MobclickAgent.onEvent(this, "hall_dailyTask", "大厅-进入每日任务");
        init();
        setListener();
    }

    /**
     * 预构建每日登陆任务数据
     */
    public Map buildDailyLoginTask() {
        // Type "1" makes the adapter use the local daily_ward image. The random-reward text is
        // shown without a "$" prefix. The missing props and refresh keys fall back to "" and 0 in
        // the adapter.
        Map dailyLoginMap = new HashMap();
        dailyLoginMap.put("type", "1");
        dailyLoginMap.put("mission", "DailyLogin");
        dailyLoginMap.put("name", getString(R.string.daily_login_reward));
        dailyLoginMap.put("reward", getString(R.string.random));
        dailyLoginMap.put("playCount", "0");
        dailyLoginMap.put("winCount", "0");
        dailyLoginMap.put("winByWinCount", "0");
        dailyLoginMap.put("winMoney", "0");
        dailyLoginMap.put("status", "1");
        dailyLoginMap.put("title", getString(R.string.daily_login_reward));
        dailyLoginMap.put("desc", getString(R.string.daily_login_first));
        dailyLoginMap.put("leftImage", R.drawable.daily_ward);
        // Replaces the status put above. With a count of 0 or less, status "2" makes the adapter
        // disable the button, and buttonImage 0 clears its background and greys its text.
        // Otherwise status "1" gives an enabled brown button.
        if (UserInfo.getInstance().getEveryDayAcca() <= 0) {
            dailyLoginMap.put("status", "2");
            dailyLoginMap.put("buttonText", getString(R.string.complete));
            dailyLoginMap.put("buttonImage", 0);
        } else {
            dailyLoginMap.put("status", "1");
            dailyLoginMap.put("buttonText", getString(R.string.receive_reward));
            dailyLoginMap.put("buttonImage", R.drawable.brown_btn);
        }
        dailyLoginMap.put("lineBackGround", R.drawable.top_button);
        return dailyLoginMap;
    }

    /**
     * 预构建连续登陆任务数据
     */
    public Map buildDailyContinueTask() {
        Map dailyContinueMap = new HashMap();
        dailyContinueMap.put("type", "2");
        dailyContinueMap.put("mission", "DailyContinue");
        dailyContinueMap.put("name", "连续登陆奖励");
        dailyContinueMap.put("reward", getString(R.string.random));
        dailyContinueMap.put("playCount", "0");
        dailyContinueMap.put("winCount", "0");
        dailyContinueMap.put("winByWinCount", "0");
        dailyContinueMap.put("winMoney", "0");
        dailyContinueMap.put("status", "1");
        dailyContinueMap.put("title", getString(R.string.daily_continue_title));
        dailyContinueMap.put("desc", getString(R.string.daily_continue_desc));
        dailyContinueMap.put("leftImage", R.drawable.task_continue);
        // Status "3" keeps the button enabled in the adapter, so a finished streak can still be
        // opened as a view button.
        if (DailyOperationData.getInstance().isContinueDone()) {
            dailyContinueMap.put("status", "3");
            dailyContinueMap.put("buttonText", getString(R.string.view));
            dailyContinueMap.put("buttonImage", R.drawable.blue_button_9);
        } else {
            dailyContinueMap.put("status", "1");
            dailyContinueMap.put("buttonText", getString(R.string.receive_reward));
            dailyContinueMap.put("buttonImage", R.drawable.brown_btn);
        }
        return dailyContinueMap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 142 is the id under which the adapter's showRewardPopup opens the reward window. The
        // flag is set only when that window is showing and its reward is ready.
        RewardPopupWindow popupWindow = (RewardPopupWindow) getPopupWindow(142);
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.isRewardReady()) {
            popupWasOpen = true;
        } else {
            popupWasOpen = false;
        }
        closePopupExcept(177);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the window once, passing true, then clears the flag so a later resume does not
        // reopen it. Nothing happens while taskAdapter is null.
        if (popupWasOpen && taskAdapter != null) {
            taskAdapter.showRewardPopup(true);
            popupWasOpen = false;
        }
    }
}
