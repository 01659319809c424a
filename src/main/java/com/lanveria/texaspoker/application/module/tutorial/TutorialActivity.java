/*
 * Activity that runs the Texas poker tutorial screen. onCreate sets the layout, assigns background
 * drawables through a BackgroundHelper, and logs the tutorial start; onDestroy releases those
 * backgrounds. A back press passes ClickGuard, then exit(), which either opens an exit
 * confirmation popup or leaves directly, depending on TutorialView.result. reportTutorialExit maps
 * the step number held in the TutorialState singleton to one exit statistic. goToRoomAndFinish
 * logs the end of the tutorial and the start of a game, opens RoomActivity and closes this screen.
 */
package com.lanveria.texaspoker.application.module.tutorial;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.application.module.tutorial.popupwindow.ExitTutorialPopup;
import com.lanveria.texaspoker.application.utils.BackgroundHelper;
import com.lanveria.texaspoker.base.common.ClickGuard;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.upload.EventLogger;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 新手教学模块控制类
 *
 */
public class TutorialActivity extends LanveriaActivity
{
    /**
     * 默认弹窗id
     */
    public final int defaultPopupId = 115;
    /**
     * 退出弹窗id
     */
    public final int exitPopupId = 58247;
    /**
     * 教学大圆桌范围
     */
    private RelativeLayout roomLayout;
    /**
     * 布局元素的尺寸
     */
    private int top;
    /**
     * 布局元素的尺寸
     */
    private int layoutWidth;

    /**
     * 全层布局
     */
    private RelativeLayout allLayout;
    /**
     * 标志退出程序
     */
    private boolean isLeaving = false;
    /**
     * Applies the room, table and girl backgrounds in onCreate and releases the same three views
     * in onDestroy, so both methods must keep using the same view ids.
     */
    private BackgroundHelper backgroundHelper = new BackgroundHelper();

    /**
     * 教学中退出的统计<br/>
     * 新手教学在第一次点击继续按钮出现时退出次数=1	180117 <br/>
     * 新手教学在第二次点击继续按钮出现时退出次数=1	180117 <br/>
     * 新手教学在第三次点击继续按钮出现时退出次数=1	180117 <br/>
     * 新手教学在第四次点击继续按钮出现时退出次数=1	180117 <br/>
     * 新手教学在进入模拟场后就退出次数=1	180117 <br/>
     * 新手教学玩家回答第一次牌型提示正确然后退出次数=1	180117 <br/>
     * 新手教学玩家回答第二次牌型提示正确然后退出次数=1	180117 <br/>
     * 新手教学玩家回答第三次牌型提示正确然后退出次数=1    180117 <br/>
     * 新手教学玩家回答第一次牌型提示错误然后退出次数=1	180117 <br/>
     * 新手教学玩家回答第二次牌型提示错误然后退出次数=1	180117 <br/>
     * 新手教学玩家回答第三次牌型提示错误然后退出次数=1    180117 <br/>
     * 新手教学玩家第一次点击操作按钮处退出的次数=1    180117 <br/>
     * 新手教学第一次考操作弃牌、让牌、加注玩家退出的次数=1	180117 <br/>
     * 新手教学第二次考操作弃牌、让牌、加注玩家退出的次数=1	180117 <br/>
     * 新手教学第一次考操作弃牌、让牌、加注玩家退出的次数=1	180117 <br/>
     */
    final void reportTutorialExit()
    {
        // Compares the shared currentStep against fixed step numbers, and only the first matching
        // branch reports. Every message goes out under the same stat id 180117. A step not listed,
        // such as 6 or 10, reports nothing. Step 41 is checked between steps 2 and 3 because it
        // counts as the third continue prompt.
        if (TutorialState.getInstance().currentStep == 1)
        {
            StatReporter.report(180117, false, "新手教学在第一次点击继续按钮出现时退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 2)
        {
            StatReporter.report(180117, false, "新手教学在第二次点击继续按钮出现时退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 41)
        {
            StatReporter.report(180117, false, "新手教学在第三次点击继续按钮出现时退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 3)
        {
            StatReporter.report(180117, false, "新手教学在第四次点击继续按钮出现时退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 5
                || TutorialState.getInstance().currentStep == 4)
        {
            StatReporter.report(180117, false, "新手教学在进入模拟场后就退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 12)
        {
            StatReporter.report(180117, false, "新手教学玩家回答第一次牌型提示正确然后退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 20)
        {
            StatReporter.report(180117, false, "新手教学玩家回答第二次牌型提示正确然后退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 29)
        {
            StatReporter.report(180117, false, "新手教学玩家回答第三次牌型提示正确然后退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 13
                || TutorialState.getInstance().currentStep == 14)
        {
            StatReporter.report(180117, false, "新手教学玩家回答第一次牌型提示错误然后退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 21
                || TutorialState.getInstance().currentStep == 22)
        {
            StatReporter.report(180117, false, "新手教学玩家回答第二次牌型提示错误然后退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 30
                || TutorialState.getInstance().currentStep == 31)
        {
            StatReporter.report(180117, false, "新手教学玩家回答第三次牌型提示错误然后退出次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 8)
        {
            StatReporter.report(180117, false, "新手教学玩家第一次点击操作按钮处退出的次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 37
                || TutorialState.getInstance().currentStep == 16
                || TutorialState.getInstance().currentStep == 17)
        {
            StatReporter.report(180117, false, "新手教学第一次考操作弃牌、让牌、加注玩家退出的次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 24
                || TutorialState.getInstance().currentStep == 26
                || TutorialState.getInstance().currentStep == 27)
        {
            StatReporter.report(180117, false, "新手教学第二次考操作弃牌、让牌、加注玩家退出的次数=1");
        }
        else if (TutorialState.getInstance().currentStep == 32
                || TutorialState.getInstance().currentStep == 47
                || TutorialState.getInstance().currentStep == 42)
        {
            StatReporter.report(180117, false, "新手教学第一次考操作弃牌、让牌、加注玩家退出的次数=1");
        }
    }

    /**
     * Resets the GameDataManager2 state to 0 before the base class handles leaving, so that shared
     * state no longer reflects the tutorial.
     */
    @Override
    public void back()
    {
        GameDataManager2.getInstance().setState(0);
        super.back();
    }

    /**
     * 点击返回键
     */
    public void exit()
    {
        // When TutorialView.result is 1, the player is asked to confirm through a popup; any other
        // value leaves at once through back().
        if (TutorialView.result == 1)
        {
            // Fills the "#" placeholder in the exit text with TutorialView.sceneFlag; for example,
            // a sceneFlag of 3 turns "#" into "3".
            exitMessage = LanveriaApp.getApplication().getString(R.string.exit_tutorial)
                    .replace("#", TutorialView.sceneFlag + "");
            // The popup is opened under exitPopupId, and its listener gets this activity so the
            // popup's buttons can act on it.
            openPopupWindow(
                    exitPopupId,
                    new ExitTutorialPopup(
                            this,
                            exitMessage,
                            LanveriaApp.getApplication().getString(R.string.go_on_tutorial),
                            LanveriaApp.getApplication().getString(R.string.exit_tutorial_exit), new ExitPopupListener(
                                    this)));
        }
        else
        {
            back();
        }
    }

    /**
     * 手机的返回键
     */
    @Override
    public void onBackPressed()
    {
        // Drops a press that ClickGuard reports as too quick after the previous one, so a double
        // press cannot run exit() twice.
        if (ClickGuard.isFastClick())
        {
            return;
        }
        exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any findViewById call below, or those lookups find
        // no views.
        setContentView(R.layout.tutorialview);
        backgroundHelper.setBackground(findViewById(R.id.room_lay), R.drawable.room_bg);
        backgroundHelper.setBackground(findViewById(R.id.teach_table), R.drawable.table);
        backgroundHelper.setBackground(findViewById(R.id.roomgirl), R.drawable.roomgirl);

        // The same room_lay view that just received its background is kept as roomLayout.
        roomLayout = (RelativeLayout) findViewById(R.id.room_lay);
        allLayout = (RelativeLayout) findViewById(R.id.all_lay);

        // 友盟统计
        MobclickAgent.onEvent(TutorialActivity.this, "hall_teaching", "大厅-进入新手教学");
        // 调节音量
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Clears the application-wide home-press flag each time the tutorial is created.
        LanveriaApp.getApplication().isHomePress = false;
        // 事件上报-教学开始
        EventLogger.get(100007).put(100007, "open_ts",
                System.currentTimeMillis() / 1000, false, new int[0]);
        // Counted on every creation of this activity, including a re-creation.
        StatReporter.report(21045, false, "被自动送入新手教学的人数=1");
    }

    @Override
    protected void onDestroy()
    {
        // Releases the backgrounds after the base teardown, using the same three view ids that
        // onCreate set.
        super.onDestroy();
        backgroundHelper.release(findViewById(R.id.teach_table));
        backgroundHelper.release(findViewById(R.id.roomgirl));
        backgroundHelper.release(findViewById(R.id.room_lay));
    }

    /**
     * 恢复时关闭其余弹窗
     */
    @Override
    protected void onResume()
    {
        // Closes every open popup except the one registered under CLOSE_POPUP_ID, then resets
        // isLeaving before the base resume runs.
        closePopupExcept(CLOSE_POPUP_ID);
        isLeaving = false;
        super.onResume();
    }

    /**
     * 进入房间后，本Activity退出
     */
    public void goToRoomAndFinish()
    {
        // Order matters here: completion is reported first, then the tutorial end event is
        // written. Only close_ts is passed with the flag true. Next, WAY_OF_INTO_ROOM is set to 0
        // before RoomActivity starts, then the game start fields are logged, and finish() comes
        // last.
        StatReporter.report(21045, false, "完成新手教学的人数=1");
        // 事件上报-教学结束
        EventLogger.get(100007).put(100007, "platform_uid",
                PlayerData.getInstance().getSitemid(), false, new int[0]);
        EventLogger.get(100007).put(100007, "has_pass", 0, false,
                new int[0]);
        EventLogger.get(100007).put(100007, "close_ts",
                System.currentTimeMillis() / 1000, true, new int[0]);
        LanveriaApp.WAY_OF_INTO_ROOM = 0;
        startActivity(new Intent(this, RoomActivity.class));
        // 事件上报-开始游戏
        EventLogger.get(100005).put(100005, "is_fast_game", 0,
                false, new int[0]);
        EventLogger.get(100005).put(100005, "start_time",
                System.currentTimeMillis() / 1000, false, new int[0]);
        EventLogger.get(100005).put(100005, "is_quick", 1, false,
                new int[0]);
        EventLogger.get(100005).put(100005, "pname", "游戏场",
                false, new int[0]);
        finish();
    }

    /**
     * 根据屏幕宽度大小得到布局的尺寸
     */
    public void computeLayoutSizes()
    {
        // Worked example, assuming ScreenScale.scale returns 430 unchanged: top = 430 / 25 = 17
        // with integer division. Then layoutWidth = (430 - 17 * 3 / 2) / 10 = (430 - 25) / 10 =
        // 40. Every division truncates, so results round down.
        int width = 430;
        int r = 25;
        int n = 10;
        width = ScreenScale.scale(width);
        top = width / r;
        layoutWidth = (width - (top) * 3 / 2) / n;
    }

    public void showAllLayout()
    {
        // allLayout is only assigned in onCreate, so this method and hideAllLayout must not run
        // before it.
        allLayout.setVisibility(View.VISIBLE);
    }

    public void hideAllLayout()
    {
        // GONE, unlike INVISIBLE, also frees the layout's space in its parent.
        allLayout.setVisibility(View.GONE);
    }

    /**
     * Set by exit() just before the confirmation popup opens.
     */
    private String exitMessage;
    /**
     * The popup id that onResume leaves open while closing all the others.
     */
    public static final int CLOSE_POPUP_ID = 58842;
    private RelativeLayout unusedLayout;
    private View unusedView;
}
