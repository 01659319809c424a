/*
 * Binds a list of task maps to daily task rows, reusing row views through a view holder. Each
 * row's string status decides whether it shows progress text, an enabled or disabled reward
 * button, or an open button. When the all-done flag is set, the special mission row is forced to
 * the claimable state. Each reward button gets a RewardClickListener with the row's position,
 * type, props and refresh value. showRewardPopup opens the reward window that the activity checks
 * and reopens around pause and resume.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.popupwindow.RewardPopupWindow;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.base.common.LanveriaMoneyDialog;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 每日任务列表适配器
 */

public class DailyTasksAdapter extends BaseAdapter {

    private final int adapterId = 125;
    DailyTasksActivity activity;
    List items;
    byte[] emptyBytes = new byte[0];
    private final String continueMissionKey = "TESHULAOHUJI";
    /**
     * Read on every bind, so after setAllDone the list needs refreshList to show the change.
     */
    private Boolean allDoneFlag = false;
    private View.OnTouchListener touchListener = TouchFeedback.getTouchListener();
    LanveriaMoneyDialog moneyDialog;
    DailyTasksModel dataModel;

    public DailyTasksAdapter(DailyTasksActivity activity, ArrayList items, DailyTasksModel dataModel) {
        this.activity = activity;
        this.items = items;
        this.dataModel = dataModel;
        moneyDialog = new LanveriaMoneyDialog(activity);
    }

    final void setAllDone(Boolean allDone) {
        this.allDoneFlag = allDone;
    }

    /**
     * 设置比例文本内容，将分子的数值用红色标记
     */
    private void setRatioText(TextView textView, String input) {
        // "3/10" shows "3/" in red followed by "10". Input with no slash, or with more than one,
        // leaves the text unchanged.
        String[] values = input.split("/");
        if (values.length == 2) {
            textView.setText(Html.fromHtml("<font color=\"red\">" + values[0]
                    + "/</font>" + values[1]));
        }
    }

    final void refreshList() {
        notifyDataSetChanged();
    }

    final boolean isAllDone() {
        return allDoneFlag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for rows in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // The size check is always true, so null is returned only when items is null. An index
        // past the end still throws from List.get.
        return items != null && items.size() >= 0 ? (Map) items
                .get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        // The position is used as the id.
        return arg0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {
        ItemViewHolder itemViewHolder;
        // A new row inflates the layout once and caches its child views in the tag. Recycled rows
        // reuse that cache, so every field below must be set again on each bind.
        if (arg1 == null) {
            itemViewHolder = new ItemViewHolder(this);
            arg1 = activity.getLayoutInflater().inflate(
                    R.layout.dailytasks_item, null);
            itemViewHolder.taskImage = (ImageView) arg1
                    .findViewById(R.id.task_image);
            itemViewHolder.describeText = (TextView) arg1
                    .findViewById(R.id.describe);
            itemViewHolder.progressInText = (TextView) arg1
                    .findViewById(R.id.progressin);
            itemViewHolder.rewardText = (TextView) arg1
                    .findViewById(R.id.ward);
            itemViewHolder.rewardButton = (Button) arg1.
                    findViewById(R.id.get_ward);
            itemViewHolder.rewardTypeLayout = arg1.findViewById(R.id.ward_type);
            itemViewHolder.openButton = (Button) arg1
                    .findViewById(R.id.get_open);
            itemViewHolder.progressText = (TextView) arg1.findViewById(R.id.progress);
            arg1.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) arg1.getTag();
        }
        // type, mission, status and reward must be non-null, because the code below calls equals
        // on each of them.
        Map item = (Map) items.get(arg0);
        String type = (String) item.get("type");
        String mission = (String) item.get("mission");
        String name = (String) item.get("name");
        String desc = (String) item.get("desc");
        String reward = (String) item.get("reward");
        String props = (String) item.get("props");
        props = props == null ? "" : (String) item.get("props");
        String status = (String) item.get("status");
        String icon = (String) item.get("icon");
        String title = (String) item.get("title");
        // A missing refresh becomes 0. A value that is present must be an Integer, or the cast
        // throws.
        int refresh = (Integer) (item.get("refresh") == null ? 0 : item
                .get("refresh"));
        String buttonText = (String) item.get("buttonText");
        Object tmpInt = item.get("buttonImage");
        int buttonImage = tmpInt != null ? (Integer) tmpInt : 0;
        final String progress = (String) item.get("progress");
        // 标记置位时，该任务显示为可领取
        itemViewHolder.rewardText.setText("");
        // The forced status "1" skips the progress and open-button branches below and enables the
        // button with the getable text on a green background.
        if (mission.equals(continueMissionKey)) {
            if (allDoneFlag) {
                status = "1";
                itemViewHolder.rewardText.setText(R.string.getable);
                buttonText = LanveriaApp.getApplication().getResources()
                        .getString(R.string.getable);
                buttonImage = R.drawable.green_button_9;
            }
        }

        itemViewHolder.describeText.setText(title);
        itemViewHolder.progressInText.setText(desc);
        // 判断是否有金币奖励和实物奖励
        if (!props.equals("") && !reward.equals("")) {
            // The random-reward text is shown as is; other rewards get a "$" prefix, with props
            // after a space. For example reward "500" and props "x" give "$500 x". When both are
            // empty the text stays as set above (empty, or the getable text).
            if (reward.equals(activity.getString(R.string.random))) {
                itemViewHolder.rewardText.setText(reward + " " + props);
            } else {
                itemViewHolder.rewardText.setText("$" + reward + " " + props);
            }
        } else if (props.equals("") && !reward.equals("")) {
            if (reward.equals(activity.getString(R.string.random))) {
                itemViewHolder.rewardText.setText(reward);
            } else {
                itemViewHolder.rewardText.setText("$" + reward);
            }
        } else if (!props.equals("") && reward.equals("")) {
            itemViewHolder.rewardText.setText(props);
        }

        ImageView taskImage = itemViewHolder.taskImage;
        // 以图标地址标记图片控件
        taskImage.setTag(R.id.task_image, icon);
        // Types "1" and "2" match the rows the activity builds and use bundled images. Any other
        // type loads its icon through ImageLoader.
        if (type.equals("1")) {
            taskImage.setImageResource(R.drawable.daily_ward);
        } else if (type.equals("2")) {
            taskImage.setImageResource(R.drawable.task_continue);
        } else {
            ImageLoader.load(icon, taskImage, 0);
        }

        // Recycled rows may keep another row's visibility, so the defaults are reset before the
        // status branches change them.
        itemViewHolder.rewardTypeLayout.setVisibility(View.GONE);
        itemViewHolder.rewardButton.setVisibility(View.VISIBLE);
        itemViewHolder.openButton.setVisibility(View.GONE);
        if (status.equals("0")) {
            itemViewHolder.rewardTypeLayout.setVisibility(View.VISIBLE);
            itemViewHolder.rewardButton.setVisibility(View.GONE);
            // A null or one-character progress counts as not yet accepted. Otherwise "2/5" shows
            // "2" in orange and "/5" in blue, both at 20dp. A missing slash or a denominator of
            // "0" shows the progress text as it is.
            if (progress == null || progress.length() <= 1) {
                // 未接取
                itemViewHolder.rewardTypeLayout.findViewById(
                        R.id.starting).setVisibility(View.VISIBLE);
                itemViewHolder.progressText.setVisibility(View.GONE);
            } else {// 进行中
                itemViewHolder.rewardTypeLayout.findViewById(
                        R.id.starting).setVisibility(View.GONE);
                itemViewHolder.progressText.setVisibility(View.VISIBLE);
                String[] cplStrArr = progress.split("/");
                if (cplStrArr.length > 1 && !cplStrArr[1].equals("0")) {
                    String[] contents = {cplStrArr[0], "/" + cplStrArr[1]};
                    int[] sizes = {DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(20)};
                    String[] colors = {"#ff6c00", "#2098e2"};
                    AnimUtils.applyColorSegments(itemViewHolder.progressText,
                            contents, sizes, colors);
                } else {
                    itemViewHolder.progressText.setText(progress);
                }
            }
        } else if (status.equals("1")) {
            itemViewHolder.rewardButton.setOnTouchListener(touchListener);
            itemViewHolder.rewardButton.setEnabled(true);
        } else if (status.equals("3")) {
            itemViewHolder.rewardButton.setOnTouchListener(touchListener);
            itemViewHolder.rewardButton.setEnabled(true);
        } else {
            itemViewHolder.rewardButton.setOnTouchListener(null);
            itemViewHolder.rewardButton.setEnabled(false);
        }

        // Only the special mission row in status "0" can swap to the open button, and only while
        // the activity's static dailyProgress is below dailyGoal. For example, 2 and 5 show the
        // open button, while 5 and 5 keep the progress layout.
        if (status.equals("0")) {
            if (mission.equals(continueMissionKey)) {
                if (DailyTasksActivity.dailyProgress < DailyTasksActivity.dailyGoal) {
                    itemViewHolder.rewardTypeLayout.setVisibility(View.GONE);
                    itemViewHolder.openButton.setVisibility(View.VISIBLE);
                    itemViewHolder.rewardButton.setVisibility(View.GONE);
                    itemViewHolder.openButton
                            .setOnTouchListener(TouchFeedback.getButtonTouchListener());
                    itemViewHolder.openButton.setOnClickListener(new ViewClickListener(this));
                }
            }
        }

        itemViewHolder.rewardButton.setText(buttonText);
        itemViewHolder.rewardButton.setBackgroundResource(buttonImage);
        // A buttonImage of 0 also clears the background in the call above, so the text is shown
        // grey instead of white.
        if (buttonImage != 0) {
            itemViewHolder.rewardButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            itemViewHolder.rewardButton.setTextColor(Color.parseColor("#999999"));
        }

        // A new listener is attached on every bind because a recycled row can represent a
        // different position, type, props or refresh value.
        itemViewHolder.rewardButton.setOnClickListener(new RewardClickListener(this, arg0, type, props, refresh));

        return arg1;
    }

    /**
     * 接收每日任务奖励
     */
    public void showRewardPopup(boolean param) {

        // Opens the window under id 142, the same id the activity's onPause looks up. The activity
        // passes true when it reopens the window after a resume.
        PopupResultListener listener = new PopupResultListener(this);
        activity.openPopupWindow(142, new RewardPopupWindow(activity, listener, param));
    }

}
