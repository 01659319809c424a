/*
 * Shows the poker room list for one stake level and lets the player filter, sort, search and enter
 * a room. The loader supplies a map of rooms, which reloadRoomList turns into roomList. loadRooms
 * then works on a copy of roomList, narrowing it by the seat, type and search filters and sorting
 * it before fillRoomAdapter turns each room into a row map for the shared adapter. Level selection
 * runs through loadLevel, and the level tabs and background are repainted for the chosen level.
 * Picking a row ends in toRoom, which records analytics, starts RoomActivity and finishes this
 * screen.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.db.RoomItem;
import com.lanveria.texaspoker.application.module.newtask.NewTaskHelper;
import com.lanveria.texaspoker.application.module.pushpay.PushPayManager;
import com.lanveria.texaspoker.application.popupwindow.MessagePopup;
import com.lanveria.texaspoker.application.utils.BackgroundHelper;
import com.lanveria.texaspoker.application.widget.AutoReSizeTextView;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.upload.EventLogger;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HallListActivity extends LanveriaActivity {
    RelativeLayout bgLayout;
    RelativeLayout filterLayout;
    RelativeLayout filterBgLayout;
    InputMethodManager inputMethodManager;

    TextView userMoneyText;
    Button chujiButton;
    Button zhongjiButton;
    RelativeLayout privateRoomGuideLayout;
    private ListView chujiList;
    private ListView zhongjiList;
    private ListView gaojiList;
    private ListView privateList;
    Button gaojiButton;
    Button toPrivateButton;

    ImageView chujiButtonBg;
    ImageView zhongjiButtonBg;
    ImageView gaojiButtonBg;

    Drawable arrowUpDrawable;
    Drawable arrowDownDrawable;

    View filterCloseView;
    TextView idHeaderText;
    TextView blindHeaderText;
    TextView carryHeaderText;
    TextView onlineHeaderText;
    RelativeLayout searchLayout;
    ImageView searchClearButton;
    TextView searchCancelText;
    EditText idSearchEdit;

    ImageView backButton;
    ImageView quickStartButton;
    ImageView rechargeButton;
    ImageView filterButton;
    ImageView filterInnerButton;
    TextView normalTabText;
    TextView quickTabText;
    TextView haveSeatTabText;
    TextView allTabText;
    RelativeLayout filterGuideLayout;
    private PushPayManager pushPayManager;
    /**
     * Request codes for popups opened from this screen; showPasswordPopup opens its popup with
     * REQUEST_CHUJI.
     */
    public final int REQUEST_CHUJI = 107;
    public final int REQUEST_ZHONGJI = 199;
    public final int REQUEST_GAOJI = 228;
    public final int REQUEST_PRIVATE = 229;
    /**
     * Preference key read in initView; while it holds true (its default), the filter guide overlay
     * is shown.
     */
    private static final String FIRST_IN_HALLLIST_KEY = "is_first_in_halllist";
    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    BackgroundHelper viewRecycler = new BackgroundHelper();
    TouchFeedback touchListener = TouchFeedback.getInstance();
    /**
     * Game type handed to GameDataManager2 when entering a room; loadLevel overwrites it with the
     * level index.
     */
    int gameType = 1;
    /**
     * Zero-based level position, always levelIndex - 1 from loadLevel; fillRoomAdapter uses it to
     * pick the list to scroll and the tab set to paint.
     */
    public int roomTypeIndex = 0;
    /**
     * 0 means no column chosen; 1 to 4 match the id, blind, carry and online headers in
     * onSortHeaderClick.
     */
    private int sortType = 0;
    private boolean sortDescending = false;
    private String searchKey = "";
    private boolean isHaveSeatOnly = false;
    boolean isEmptyFilter = false;
    private boolean isAllFilter = true;
    /**
     * Why the last loadRooms call found nothing: 0 means no filter emptied the list, 2 means the
     * have-seat filter did, 6 means the type filter did. The first filter to empty the list wins.
     */
    private int emptyReason = 0;
    /**
     * Lowest minimum buy-in among the shown rooms, refreshed only while sorting by carry (sortType
     * 3).
     */
    private long minBuyIn = 0L;
    private HallRoomLoader roomLoader;
    boolean isLoading = false;
    /**
     * Unfiltered rooms for the current level, in the loader map's order; null until a non-empty
     * map has been read.
     */
    private List<RoomItem> roomList = null;
    /**
     * Row maps, one per shown room, rebuilt from scratch on every fillRoomAdapter call.
     */
    List<Map<String, Object>> roomAdapterData = null;
    private HallRoomAdapter roomAdapter = null;
    public static boolean isAutoRefresh = true;
    public static int lastLevelIndex = 0;
    View.OnClickListener clickListener = new HallClickListener(this);
    /**
     * Static, so it stays cleared once a level reload has run, even across new instances of this
     * screen.
     */
    private static boolean isFirstIn = true;

    /**
     * Returns true only when at least one room passes the filters. The varargs flags control only
     * the empty case: no flags shows a toast, two flags shows the empty result, and one flag falls
     * back to the full unfiltered list. When roomList is null or empty, nothing is redrawn and
     * false comes back.
     */
    private boolean loadRooms(boolean... noLogFilter) {
        // Cleared first so callers such as reloadRoomList see only the reason from this pass.
        this.emptyReason = 0;
        boolean result = false;
        if (this.roomList != null && this.roomList.size() > 0) {
            // The loader's filter and sort calls return nothing and change the list they are
            // given, so working on a copy keeps roomList whole for the next filter change.
            ArrayList copyList = copyRoomList();
            if (this.isHaveSeatOnly) {
                this.roomLoader.filterHaveSeat(copyList);
                // The reason is only recorded if no earlier filter already emptied the list.
                if (this.emptyReason == 0 && (copyList == null || copyList.size() == 0)) {
                    this.emptyReason = 2;
                }
            }

            if (!this.isAllFilter) {
                // Applied only when a type tab is chosen; isEmptyFilter picks which kind of room
                // is kept.
                this.roomLoader.filterByType(copyList, this.isEmptyFilter, 6);
                if (this.emptyReason == 0 && (copyList == null || copyList.size() == 0)) {
                    this.emptyReason = 6;
                }
            }

            // Search narrowing never sets emptyReason, so an empty search result leaves the reason
            // at 0 or at what a filter set.
            if (!TextUtils.isEmpty(this.searchKey)) {
                this.roomLoader.filterBySearch(copyList, this.searchKey);
            }

            this.roomLoader.sort(copyList, this.sortType, this.sortDescending);
            // The cheapest buy-in sits at the front in ascending order and at the back in
            // descending order. Example: buy-ins 200, 500, 1000 sorted descending give 1000, 500,
            // 200, so index size-1 yields 200.
            if (this.sortType == 3 && copyList.size() > 0) {
                if (this.sortDescending) {
                    this.minBuyIn = ((RoomItem) copyList.get(copyList.size() - 1)).getTbuymin();
                } else {
                    this.minBuyIn = ((RoomItem) copyList.get(0)).getTbuymin();
                }
            }

            // A non-empty result always replaces the rows and returns true, whatever flags were
            // passed.
            if (copyList != null && copyList.size() != 0) {
                this.fillRoomAdapter(copyList);
                result = true;
            } else {
                // A user-triggered call with no flags keeps the current rows on screen and only
                // shows the toast.
                if (noLogFilter.length == 0) {
                    LanveriaApp.getApplication().showToast(this.getString(R.string.alert_null_room));
                } else if (noLogFilter.length == 2 && copyList.size() == 0) {
                    this.fillRoomAdapter(copyList);
                } else {
                    this.fillRoomAdapter(this.roomList);
                }
            }
        }

        return result;
    }

    /**
     * Switches from "all" to a type filter: onlyQuickStart true keeps isEmptyFilter false,
     * otherwise it becomes true. toRoom completes task 14 only while isEmptyFilter is false.
     */
    final void setFilterMode(boolean onlyQuickStart) {
        this.isAllFilter = false;
        if (onlyQuickStart) {
            this.isEmptyFilter = false;
        } else {
            this.isEmptyFilter = true;
        }

        // loadRooms runs without flags here, so a failed filter shows the toast and then falls
        // back to the "all" state, which redraws the full list.
        if (!this.loadRooms()) {
            this.quickTabText.setBackgroundColor(Color.TRANSPARENT);
            this.normalTabText.setBackgroundColor(Color.TRANSPARENT);
            this.resetFilter();
        }

    }

    /**
     * Called when broadcast 503 arrives; HallPushPayListener receives the manager's events.
     */
    private void bindPushPay() {
        this.pushPayManager.bind(new HallPushPayListener(this));
    }

    /**
     * Every control sends its clicks to the single HallClickListener, which tells them apart. Most
     * also get the shared touch feedback. Must run after initView, because each view field is null
     * until found there.
     */
    private void bindListeners() {
        this.chujiButton.setOnTouchListener(this.touchListener);
        this.chujiButton.setOnClickListener(this.clickListener);
        this.zhongjiButton.setOnTouchListener(this.touchListener);
        this.zhongjiButton.setOnClickListener(this.clickListener);
        this.gaojiButton.setOnTouchListener(this.touchListener);
        this.gaojiButton.setOnClickListener(this.clickListener);
        this.backButton.setOnTouchListener(this.touchListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.quickStartButton.setOnTouchListener(this.touchListener);
        this.quickStartButton.setOnClickListener(this.clickListener);
        this.rechargeButton.setOnTouchListener(this.touchListener);
        this.rechargeButton.setOnClickListener(this.clickListener);
        this.toPrivateButton.setOnTouchListener(this.touchListener);
        this.toPrivateButton.setOnClickListener(this.clickListener);
        this.idHeaderText.setOnTouchListener(this.touchListener);
        this.idHeaderText.setOnClickListener(this.clickListener);
        this.blindHeaderText.setOnTouchListener(this.touchListener);
        this.blindHeaderText.setOnClickListener(this.clickListener);
        this.carryHeaderText.setOnTouchListener(this.touchListener);
        this.carryHeaderText.setOnClickListener(this.clickListener);
        this.onlineHeaderText.setOnTouchListener(this.touchListener);
        this.onlineHeaderText.setOnClickListener(this.clickListener);
        this.filterButton.setOnTouchListener(this.touchListener);
        this.filterButton.setOnClickListener(this.clickListener);
        this.filterInnerButton.setOnTouchListener(this.touchListener);
        this.filterInnerButton.setOnClickListener(this.clickListener);
        this.searchCancelText.setOnTouchListener(this.touchListener);
        this.searchCancelText.setOnClickListener(this.clickListener);
        this.searchClearButton.setOnTouchListener(this.touchListener);
        this.searchClearButton.setOnClickListener(this.clickListener);
        // The filter panel and its close area get no touch feedback, so taps on them give no
        // visual press effect.
        this.filterLayout.setOnTouchListener(null);
        this.filterLayout.setOnClickListener(this.clickListener);
        this.filterCloseView.setOnTouchListener(null);
        this.filterCloseView.setOnClickListener(this.clickListener);
        this.normalTabText.setOnTouchListener(this.touchListener);
        this.normalTabText.setOnClickListener(this.clickListener);
        this.quickTabText.setOnTouchListener(this.touchListener);
        this.quickTabText.setOnClickListener(this.clickListener);
        this.haveSeatTabText.setOnTouchListener(this.touchListener);
        this.haveSeatTabText.setOnClickListener(this.clickListener);
        this.allTabText.setOnTouchListener(this.touchListener);
        this.allTabText.setOnClickListener(this.clickListener);
        this.filterGuideLayout.setOnClickListener(this.clickListener);
        this.privateRoomGuideLayout.setOnClickListener(this.clickListener);
        // One item listener serves all four list fields. Long clicks are turned off on each.
        HallItemClickListener itemListener = new HallItemClickListener(this);
        this.chujiList.setOnItemClickListener(itemListener);
        this.chujiList.setLongClickable(false);
        this.zhongjiList.setOnItemClickListener(itemListener);
        this.zhongjiList.setLongClickable(false);
        this.gaojiList.setOnItemClickListener(itemListener);
        this.gaojiList.setLongClickable(false);
        this.privateList.setOnItemClickListener(itemListener);
        this.privateList.setLongClickable(false);
    }

    /**
     * Clears only the header visuals; sortType and sortDescending keep their values, and
     * loadRooms, reached through reloadRoomList, still applies them. The levelIndex argument is
     * not read here.
     */
    final void resetSortAndReload(int levelIndex) {
        this.clearSortBackgrounds();
        this.clearSortArrows();
        this.clearFirstIn();
        this.reloadRoomList();
    }

    /**
     * A tap on the active column flips the direction. A tap on a new column keeps the current
     * direction and only moves the highlight. Example: with carry sorted ascending, tapping blind
     * sorts blind ascending, and tapping blind again sorts it descending.
     */
    final void onSortHeaderClick(int sortIndex) {
        // Comparing against the old sortType must happen before it is overwritten below.
        if (this.sortType == sortIndex) {
            this.sortDescending = !this.sortDescending;
        } else {
            this.sortType = sortIndex;
            this.clearSortArrows();
            this.clearSortBackgrounds();
        }

        String dis = "";
        switch (sortIndex) {
            case 1:
                dis = "房间id排序点击数";
                MobclickAgent.onEvent(this, "btn_sort_id", "排序ID");
                this.idHeaderText
                        .setBackgroundResource(R.drawable.halllist_header_left_selected);
                if (this.sortDescending) {
                    this.idHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
                } else {
                    this.idHeaderText.setCompoundDrawables(null, null, this.arrowUpDrawable, null);
                }

                this.idHeaderText.setVisibility(View.VISIBLE);
                break;
            case 2:
                dis = "盲注排序点击数";
                this.blindHeaderText.setBackgroundResource(R.drawable.halllist_header_middle_selected);
                MobclickAgent.onEvent(this, "btn_sort_blind", "排序小/大盲注");
                if (this.sortDescending) {
                    this.blindHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
                } else {
                    this.blindHeaderText.setCompoundDrawables(null, null, this.arrowUpDrawable, null);
                }

                this.blindHeaderText.setVisibility(View.VISIBLE);
                break;
            case 3:
                dis = "携带排序点击数";
                this.carryHeaderText.setBackgroundResource(R.drawable.halllist_header_middle_selected);
                MobclickAgent.onEvent(this, "btn_sort_carry", "排序最小/最大携带");
                if (this.sortDescending) {
                    this.carryHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
                } else {
                    this.carryHeaderText.setCompoundDrawables(null, null, this.arrowUpDrawable, null);
                }

                this.carryHeaderText.setVisibility(View.VISIBLE);
                break;
            case 4:
                dis = "在玩人数排序点击数";
                this.onlineHeaderText
                        .setBackgroundResource(R.drawable.halllist_header_right_selected);
                MobclickAgent.onEvent(this, "btn_sort_play_num", "排序在玩人数");
                if (this.sortDescending) {
                    this.onlineHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
                } else {
                    this.onlineHeaderText.setCompoundDrawables(null, null, this.arrowUpDrawable, null);
                }

                this.onlineHeaderText.setVisibility(View.VISIBLE);
        }

        // The report value is the column label, a direction suffix and "=1". An index outside 1 to
        // 4 leaves the label empty.
        StatReporter.reportValues(77012, false,
                dis + (this.sortDescending ? "降" : "升") + "=1");
        // Called without flags, so a sort over an empty filtered list shows the toast.
        this.loadRooms();
    }

    /**
     * Takes 1 for the first tier, 2 for the second and 3 for the third; any other value paints the
     * first. These are tab numbers, not levelIndex values: chooseDefaultLevel and fillRoomAdapter
     * both convert before calling.
     */
    private void updateLevelTabs(int levelIndex) {
        switch (levelIndex) {
            case LEVEL_TWO:
                this.viewRecycler.setBackground(this.bgLayout, R.drawable.zhongji_bg);
                this.viewRecycler.setBackground(this.quickStartButton, R.drawable.zhongji_qs);
                this.zhongjiButton
                        .setBackgroundResource(R.drawable.zhongji_selected_bg);
                // The selected tab's button is disabled so tapping it cannot reload the level
                // already shown, and its highlight image is made visible.
                this.zhongjiButton.setEnabled(false);
                this.zhongjiButtonBg.setVisibility(View.VISIBLE);
                this.chujiButton
                        .setBackgroundResource(R.drawable.chuji_unselected_bg);
                this.chujiButton.setEnabled(true);
                this.chujiButtonBg.setVisibility(View.GONE);
                this.gaojiButton
                        .setBackgroundResource(R.drawable.gaoji_unselected_bg);
                this.gaojiButton.setEnabled(true);
                this.gaojiButtonBg.setVisibility(View.GONE);
                break;
            case LEVEL_THREE:
                this.viewRecycler.setBackground(this.bgLayout, R.drawable.gaoji_bg);
                this.viewRecycler.setBackground(this.quickStartButton, R.drawable.gaoji_qs);
                this.gaojiButton
                        .setBackgroundResource(R.drawable.gaoji_selected_bg);
                this.gaojiButton.setEnabled(false);
                this.gaojiButtonBg.setVisibility(View.VISIBLE);
                this.zhongjiButton
                        .setBackgroundResource(R.drawable.zhongji_unselected_bg);
                this.zhongjiButton.setEnabled(true);
                this.zhongjiButtonBg.setVisibility(View.GONE);
                this.chujiButton
                        .setBackgroundResource(R.drawable.chuji_unselected_bg);
                this.chujiButton.setEnabled(true);
                this.chujiButtonBg.setVisibility(View.GONE);
                break;
            case LEVEL_ONE:
            default:
                this.viewRecycler.setBackground(this.bgLayout, R.drawable.chuji_bg);
                this.viewRecycler.setBackground(this.quickStartButton, R.drawable.chuji_qs);
                this.chujiButton
                        .setBackgroundResource(R.drawable.chuji_selected_bg);
                this.chujiButton.setEnabled(false);
                this.chujiButtonBg.setVisibility(View.VISIBLE);
                this.zhongjiButton
                        .setBackgroundResource(R.drawable.zhongji_unselected_bg);
                this.zhongjiButton.setEnabled(true);
                this.zhongjiButtonBg.setVisibility(View.GONE);
                this.gaojiButton
                        .setBackgroundResource(R.drawable.gaoji_unselected_bg);
                this.gaojiButton.setEnabled(true);
                this.gaojiButtonBg.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters in this method. The header views must be found before clearSortArrows, the tab
     * views before initFilterState, and roomAdapterData must exist before the adapter is created.
     * chooseDefaultLevel comes last because it loads rooms into that adapter.
     */
    private void initView() {
        this.filterGuideLayout = ((RelativeLayout) this
                .findViewById(R.id.halllist_filter_guide));
        this.privateRoomGuideLayout = ((RelativeLayout) this
                .findViewById(R.id.halllist_privateroom_guide));
        // The guide stays visible until some other code stores false under this key; nothing in
        // this method writes it.
        if (ConfigPrefs.getBoolean(FIRST_IN_HALLLIST_KEY,
                Boolean.valueOf(true))) {
            this.filterGuideLayout.setVisibility(View.VISIBLE);
        } else {
            this.filterGuideLayout.setVisibility(View.GONE);
        }

        this.userMoneyText = ((AutoReSizeTextView) this
                .findViewById(R.id.halllist_user_money));
        this.userMoneyText.setText(AmountFormatter.format(PlayerData.getInstance()
                .getMmoney()));
        this.bgLayout = ((RelativeLayout) this
                .findViewById(R.id.halllist_bg));
        this.filterBgLayout = ((RelativeLayout) this
                .findViewById(R.id.halllist_filter_bg));
        this.filterLayout = ((RelativeLayout) this
                .findViewById(R.id.halllist_filter_layout));
        this.filterCloseView = this
                .findViewById(R.id.halllist_filter_layout_close);
        this.chujiButton = ((Button) this
                .findViewById(R.id.halllist_chuji_btn));
        this.chujiButtonBg = ((ImageView) this
                .findViewById(R.id.halllist_chuji_btn_bg));
        this.zhongjiButton = ((Button) this
                .findViewById(R.id.halllist_zhongji_btn));
        this.zhongjiButtonBg = ((ImageView) this
                .findViewById(R.id.halllist_zhongji_btn_bg));
        this.gaojiButton = ((Button) this
                .findViewById(R.id.halllist_gaoji_btn));
        this.gaojiButtonBg = ((ImageView) this
                .findViewById(R.id.halllist_gaoji_btn_bg));
        this.toPrivateButton = ((Button) this
                .findViewById(R.id.halllist_to_private_btn));
        this.idHeaderText = ((TextView) this
                .findViewById(R.id.halllist_header_id));
        this.blindHeaderText = ((TextView) this
                .findViewById(R.id.halllist_header_smallblind));
        this.carryHeaderText = ((TextView) this
                .findViewById(R.id.halllist_header_carry));
        this.onlineHeaderText = ((TextView) this
                .findViewById(R.id.halllist_header_online));
        this.searchLayout = ((RelativeLayout) this
                .findViewById(R.id.halllist_search_layout));
        this.searchLayout.setVisibility(View.GONE);
        this.searchCancelText = ((TextView) this
                .findViewById(R.id.halllist_search_cancel));
        this.searchClearButton = ((ImageView) this
                .findViewById(R.id.halllist_search_clear));
        this.idSearchEdit = ((EditText) this
                .findViewById(R.id.halllist_id_search));
        this.idSearchEdit.addTextChangedListener(new HallSearchWatcher(this));
        // Relies on the arrow drawables created in onCreate before initView; every header starts
        // with the down arrow and no highlight.
        this.clearSortArrows();
        this.clearSortBackgrounds();
        this.backButton = ((ImageView) this.findViewById(R.id.hall_list_back));
        this.quickStartButton = ((ImageView) this
                .findViewById(R.id.halllist_quickstart));
        this.rechargeButton = ((ImageView) this.findViewById(R.id.recharge_btn));
        this.filterButton = ((ImageView) this
                .findViewById(R.id.halllist_filter));
        this.filterInnerButton = ((ImageView) this
                .findViewById(R.id.halllist_filter_inner));
        this.normalTabText = ((TextView) this.findViewById(R.id.normalTxt));
        this.quickTabText = ((TextView) this.findViewById(R.id.quickTxt));
        this.haveSeatTabText = ((TextView) this
                .findViewById(R.id.haveSeatTxt));
        this.allTabText = ((TextView) this.findViewById(R.id.allTxt));
        // The screen starts with "all" selected and disabled, and every other tab enabled with a
        // clear background.
        this.initFilterState();
        // All four list fields are looked up by the same id, so they refer to one ListView, and
        // the four setAdapter calls below attach the same adapter to it.
        this.chujiList = ((ListView) this
                .findViewById(R.id.halllist_chuji_list));
        this.zhongjiList = ((ListView) this
                .findViewById(R.id.halllist_chuji_list));
        this.gaojiList = ((ListView) this
                .findViewById(R.id.halllist_chuji_list));
        this.privateList = ((ListView) this
                .findViewById(R.id.halllist_chuji_list));
        this.chujiList.setVerticalScrollBarEnabled(true);
        // Created before the adapter so the adapter never sees a null row list.
        this.roomAdapterData = new ArrayList();
        this.roomAdapter = new HallRoomAdapter(this, this);
        this.chujiList.setAdapter(this.roomAdapter);
        this.zhongjiList.setAdapter(this.roomAdapter);
        this.gaojiList.setAdapter(this.roomAdapter);
        this.privateList.setAdapter(this.roomAdapter);
        // Triggers the first room load, so it must follow the adapter setup above.
        this.chooseDefaultLevel();
    }

    /**
     * loadLevel resets gameType to its own argument, so gameType ends up equal to the level index
     * passed (2 here).
     */
    final void selectChujiLevel() {
        this.gameType = 2;
        this.loadLevel(2);
    }

    final void selectZhongjiLevel() {
        this.gameType = 3;
        this.loadLevel(3);
    }

    final void selectGaojiLevel() {
        this.gameType = 4;
        this.loadLevel(4);
    }

    final void onHaveSeatClick() {
        this.isHaveSeatOnly = true;
        if (!this.loadRooms()) {
            this.isHaveSeatOnly = false;
            this.resetFilter();
        }

    }

    final void resetFilter() {
        this.isAllFilter = true;
        this.isHaveSeatOnly = false;
        this.allTabText.setBackgroundResource(R.drawable.halllist_toggle_selected);
        this.haveSeatTabText.setBackgroundColor(Color.TRANSPARENT);
        this.allTabText.setEnabled(false);
        this.haveSeatTabText.setEnabled(true);
        this.quickTabText.setBackgroundColor(Color.TRANSPARENT);
        this.normalTabText.setBackgroundColor(Color.TRANSPARENT);
        this.quickTabText.setEnabled(true);
        this.normalTabText.setEnabled(true);
        this.loadRooms();
    }

    private void initFilterState() {
        this.isAllFilter = true;
        this.normalTabText.setBackgroundColor(Color.TRANSPARENT);
        this.quickTabText.setBackgroundColor(Color.TRANSPARENT);
        this.haveSeatTabText.setBackgroundColor(Color.TRANSPARENT);
        this.allTabText.setBackgroundResource(R.drawable.halllist_toggle_selected);
        this.normalTabText.setEnabled(true);
        this.quickTabText.setEnabled(true);
        this.haveSeatTabText.setEnabled(true);
        this.allTabText.setEnabled(false);
    }

    /**
     * Picks a level index from 2 to 4. Low balance forces the lowest tier. Otherwise a stored
     * preference wins, and without one the balance thresholds decide. Example: a balance at or
     * above zhongjiMoneyLimit but below gaojiMoneyLimit, with no preference, selects level 3.
     */
    private void chooseDefaultLevel() {
        int levelIndex = 4;
        long money = PlayerData.getInstance().getMmoney();

        // The low-balance check comes first, so it overrides any preferred level.
        if (money < AmountFormatter.lowMoneyLimit) {
            this.selectChujiLevel();
            levelIndex = 2;
        } else if (PlayerData.getInstance().getPreferredLevel() > 0) {
            if (PlayerData.getInstance().getPreferredLevel() == 1) {
                this.selectChujiLevel();
                levelIndex = 2;
            } else if (PlayerData.getInstance().getPreferredLevel() == 2) {
                this.selectZhongjiLevel();
                levelIndex = 3;
            } else {
                this.selectGaojiLevel();
            }
        } else if (money < AmountFormatter.zhongjiMoneyLimit) {
            this.selectChujiLevel();
            levelIndex = 2;
        } else if (money < AmountFormatter.gaojiMoneyLimit) {
            this.selectZhongjiLevel();
            levelIndex = 3;
        } else {
            this.selectGaojiLevel();
        }

        // Converts the level index to a tab number: level 3 paints tab 2, level 4 paints tab 3,
        // and level 2 (or anything else) paints tab 1.
        switch (levelIndex) {
            case LEVEL_THREE:
                this.updateLevelTabs(2);
                break;
            case 4:
                this.updateLevelTabs(3);
                break;
            case LEVEL_ONE:
            default:
                this.updateLevelTabs(1);
        }

        // The select call above already ran loadLevel with this same index, so the level is
        // requested again here.
        this.loadLevel(levelIndex);
    }

    /**
     * Flips the static flag from true to false the first time it runs; later calls do nothing.
     */
    private void clearFirstIn() {
        if (isFirstIn) {
            isFirstIn = !isFirstIn;
        }

    }

    /**
     * Replaces roomList with the loader's current map contents, then redraws through loadRooms. If
     * the map is missing or empty, roomList ends up null (or stays an empty list) and the rows on
     * screen are left as they were.
     */
    private void reloadRoomList() {
        // The old list is emptied before being dropped; the copy made in loadRooms holds its own
        // references.
        if (this.roomList != null && this.roomList.size() > 0) {
            this.roomList.clear();
            this.roomList = null;
        }

        if (this.roomLoader != null) {
            // A LinkedHashMap, so rooms are added in the loader's insertion order, not by key
            // value.
            LinkedHashMap mobilelistMap = this.roomLoader.getRoomMap();
            if (mobilelistMap != null && mobilelistMap.size() > 0) {
                this.roomList = new ArrayList();
                for (Integer key : (Set<Integer>) mobilelistMap.keySet()) {
                    this.roomList.add((RoomItem) mobilelistMap.get(key));
                }

                if (this.roomList == null) {
                    LanveriaApp.getApplication().showToast(this.getResources()
                            .getString(R.string.list_parse_fail));
                } else if (!TextUtils.isEmpty(this.searchKey)) {
                    // While a search is active, an empty result clears the rows (two flags)
                    // instead of falling back to every room.
                    if (!this.loadRooms(new boolean[]{false, false})) {
                        // When a filter emptied the list, its state is loosened here. The
                        // have-seat flag is turned off, or isEmptyFilter is set to true, so later
                        // loads are less restrictive.
                        if (this.emptyReason == 2) {
                            this.isHaveSeatOnly = false;
                        } else if (this.emptyReason == 6) {
                            this.isEmptyFilter = true;
                        }
                    }
                } else if (!this.loadRooms(new boolean[]{false})) {
                    if (this.emptyReason == 2) {
                        this.isHaveSeatOnly = false;
                    } else if (this.emptyReason == 6) {
                        this.isEmptyFilter = true;
                    }
                }
            }
        }

    }

    /**
     * The down arrow serves as the neutral mark on every header; onSortHeaderClick later swaps in
     * the up arrow on the active one.
     */
    private void clearSortArrows() {
        this.idHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
        this.blindHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
        this.carryHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
        this.onlineHeaderText.setCompoundDrawables(null, null, this.arrowDownDrawable, null);
    }

    private void clearSortBackgrounds() {
        this.idHeaderText.setBackgroundColor(Color.TRANSPARENT);
        this.blindHeaderText.setBackgroundColor(Color.TRANSPARENT);
        this.carryHeaderText.setBackgroundColor(Color.TRANSPARENT);
        this.onlineHeaderText.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A shallow copy: the new list holds the same RoomItem objects, so only removals and
     * reordering stay local to it.
     */
    private ArrayList<RoomItem> copyRoomList() {
        ArrayList<RoomItem> room = new ArrayList<>();

        for (RoomItem entry : this.roomList) {
            room.add(entry);
        }

        return room;
    }

    final boolean isActivityFinishing() {
        return this.isFinishing();
    }

    /**
     * way 2 marks a quick start for RoomActivity; onRoomSelected passes 0, so a normal row tap
     * never sets that extra.
     */
    final void toRoom(int way) {
        // Task 14 is credited only while isEmptyFilter is false, which holds in the "all" state
        // and after setFilterMode(true).
        if (!this.isEmptyFilter) {
            new NewTaskHelper(this).completeTask(14);
        }

        PlayerData.getInstance().setEnterRoomMode(1);
        StatReporter.report(10019, false);
        StatReporter.count(10020);
        StatReporter.count(10021);
        // Each field is written under event 100005. The start time is stored in whole seconds
        // (milliseconds / 1000), and is_quick is always 0 here, even when way is 2.
        EventLogger.get(100005).put(100005,
                "subname", "游戏场type=" + this.gameType, false, new int[0]);
        EventLogger
                .get(100005)
                .put(100005,
                        "start_time",
                        Long.valueOf(System.currentTimeMillis() / 1000L),
                        false, new int[0]);
        EventLogger.get(100005).put(100005,
                "is_quick", Integer.valueOf(0), false, new int[0]);
        EventLogger.get(100005).put(100005,
                "pname", "游戏场", false, new int[0]);
        EventLogger
                .get(100005)
                .put(100005,
                        "tbl_id",
                        Integer.valueOf(PlayerData.getInstance().getTid()), false, new int[0]);
        // Copies this screen's gameType into the shared game data before RoomActivity starts, so
        // the room screen can read it.
        GameDataManager2.getInstance().gameType = this.gameType;
        LanveriaApp.WAY_OF_INTO_ROOM = 3;
        Intent intent = new Intent(this, RoomActivity.class);
        if (way == LEVEL_TWO) {
            intent.putExtra("hall_list_quick_start", true);
        }
        intent.putExtra("findroom", 1);
        this.startActivity(intent);
        // This screen is finished, so going back from the room does not return to this instance.
        this.finish();
    }

    /**
     * Builds one map per room under fixed keys for the adapter. The blind text is the minimum and
     * twice it: tblindmin 50 gives "50/100". Seats read as players over seats, for example "3/9".
     */
    private void fillRoomAdapter(List<RoomItem> mobilesRoom) {
        try {
            // The old row list is emptied and replaced by a new one, so any reference kept to the
            // previous list sees an empty list.
            if (this.roomAdapterData != null && this.roomAdapterData.size() > 0) {
                this.roomAdapterData.clear();
                this.roomAdapterData = null;
            }

            this.roomAdapterData = new ArrayList();

            for (RoomItem room : mobilesRoom) {
                HashMap map = new HashMap();
                map.put("ttype", room.getTtype());
                map.put("text1", room.getTid());
                map.put("text2", room.getRoomName());
                map.put("text3", room.getTblindmin() + "/"
                        + room.getTblindmin() * 2);

                map.put("text4", room.getPlayerCount() + "/" + room.getSeatCount());
                map.put("text5", room.getTbuymin());
                map.put("text6", room.getTbuymax());
                map.put("hasPsw", room.hasPassword());
                map.put("vipLevel", room.getVipLevel());
                map.put("isingot", room.isIngot());
                map.put("isPre", room.isPre());
                this.roomAdapterData.add(map);
            }

            // After the redraw, the list jumps back to its first row, and the level tabs are
            // repainted from roomTypeIndex.
            this.roomAdapter.notifyDataSetChanged();
            // roomTypeIndex 1, 2, 3 map to tabs 1, 2, 3, which are the levels 2, 3, 4 from
            // loadLevel. Index 0 (level 1) only scrolls and leaves the tabs untouched.
            switch (this.roomTypeIndex) {
                case 0:
                    if (this.chujiList != null) {
                        this.chujiList.setSelection(0);
                    }
                    break;
                case 1:
                    if (this.zhongjiList != null) {
                        this.zhongjiList.setSelection(0);
                    }

                    this.updateLevelTabs(1);
                    break;
                case 2:
                    if (this.gaojiList != null) {
                        this.gaojiList.setSelection(0);
                    }

                    this.updateLevelTabs(2);
                    break;
                case 3:
                    if (this.privateList != null) {
                        this.privateList.setSelection(0);
                    }

                    this.updateLevelTabs(3);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

    }

    /**
     * The room id is passed to the popup, which opens under request code 107.
     */
    public void showPasswordPopup(String roomId) {
        this.openPopupWindow(REQUEST_CHUJI, new MessagePopup(this, roomId, null));
    }

    /**
     * Passes two flags, so a search with no match clears the rows without showing a toast.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        this.loadRooms(new boolean[]{false, false});
    }

    /**
     * Takes levels 1 to 4. It stores the zero-based index in PlayerData, reads a config string for
     * the level as the cache key, and shows cached rooms at once when the loader has them. A fresh
     * request is then always sent.
     */
    public void loadLevel(int levelIndex) {
        // Example: level 3 gives roomTypeIndex 2, which fillRoomAdapter later paints as tab 2.
        this.roomTypeIndex = levelIndex - 1;
        PlayerData.getInstance().setRoomTypeIndex(this.roomTypeIndex);
        this.gameType = levelIndex;
        String roomKey = "";
        // A level outside 1 to 4 leaves the key as the empty string.
        switch (levelIndex) {
            case LEVEL_ONE:
                roomKey = ImageLoader.getString("xinshouchang", "");
                break;
            case LEVEL_TWO:
                roomKey = ImageLoader.getString("chujichang", "");
                break;
            case LEVEL_THREE:
                roomKey = ImageLoader.getString("zhongjichang", "");
                break;
            case 4:
                roomKey = ImageLoader.getString("gaojichang", "");
        }

        // With local data, the list is redrawn right away from the loader's map before the network
        // request returns.
        boolean loadFromLocal = this.roomLoader.hasLocalData(roomKey);
        if (loadFromLocal) {
            this.resetSortAndReload(levelIndex);
        }

        // The loadFromLocal flag is passed to the loader; HallLoadCallback handles the reply. The
        // request uses the player's ttype, not levelIndex.
        this.roomLoader.requestRooms(this, new HallLoadCallback(this), PlayerData.getInstance().getTtype(), loadFromLocal);
    }

    /**
     * Stores the level and table in PlayerData before toRoom reads the table id for its event log.
     */
    public void onRoomSelected(int tid) {
        PlayerData.getInstance().setEnterRoomTypeIndex(this.roomTypeIndex);
        PlayerData.getInstance().selectTable(tid);
        this.toRoom(0);
    }

    @Override
    public void onBackPressed() {
        // When the previous screen was a room, back opens the hall explicitly and closes this
        // screen instead of using the default back action.
        if (Route.isLastActivityRoom()) {
            startActivity(new Intent(this, HallActivity.class));
            this.finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Creates the loader, the pay manager and the arrow drawables before initView, because
     * initView's chooseDefaultLevel calls loadLevel on roomLoader and clearSortArrows draws the
     * arrows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_activity_halllist);
        this.roomLoader = new HallRoomLoader();
        this.pushPayManager = new PushPayManager<>(this);
        this.inputMethodManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));

        this.arrowUpDrawable = this.getResources().getDrawable(R.drawable.halllist_arrow_up);
        this.arrowDownDrawable = this.getResources().getDrawable(R.drawable.halllist_arrow_down);
        // setCompoundDrawables uses each drawable's existing bounds, so the bounds are set to the
        // drawable's minimum size here or the arrows would not be drawn.
        this.arrowUpDrawable.setBounds(0, 0, this.arrowUpDrawable.getMinimumWidth(), this.arrowUpDrawable
                .getMinimumHeight());
        this.arrowDownDrawable.setBounds(0, 0, this.arrowDownDrawable.getMinimumWidth(), this.arrowDownDrawable
                .getMinimumHeight());
        // bindListeners must follow initView, which assigns every view field it uses.
        this.initView();
        this.bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the backgrounds set through viewRecycler in updateLevelTabs.
        this.viewRecycler.recycle(this.bgLayout);
        this.viewRecycler.recycle(this.quickStartButton);
    }

    @Override
    protected void onHandleBroadcast(Context context, int notificationId, int isMobileOrWebpay, String msg, Bundle extraBundle) {
        // 503 sets the pay state to 2 and binds the push-pay listener; 501 and 502 carry a pay
        // result.
        if (notificationId == 503) {
            AppConfig.getInstance().setPayState(2);
            this.bindPushPay();
        } else if (notificationId == 501 || notificationId == 502) {
            int payType = isMobileOrWebpay;
            // 502 shifts the pay type by 10 so the manager can tell it from 501. Example:
            // isMobileOrWebpay 1 becomes 11.
            if (notificationId == 502) {
                payType = isMobileOrWebpay + 10;
            }

            this.pushPayManager.handlePayResult(payType, msg);
        }

        // The base class receives every broadcast, whether or not one of the ids above matched.
        super.onHandleBroadcast(context, notificationId, isMobileOrWebpay,
                msg, extraBundle);
    }
}
