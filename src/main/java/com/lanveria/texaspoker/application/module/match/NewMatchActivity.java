/*
 * Runs a tournament lobby screen in one of two modes, chosen in initUI from the intent extras
 * "SNG"/"MTT" or from the match mode stored in PlayerData. Mode 1 lays matchList out as a
 * single-row GridView with its own scroll thumb, while mode 2 builds one card per MatchItem into
 * an EffectListView, with a tab bar, per-card countdown timers and sign-up or enter buttons. Data
 * is loaded through MatchDataManager, and the refresh methods rebuild the views from matchList and
 * matchItems. countDownTimerList and lastRefreshTime are shared state: timers are cancelled before
 * each mode-2 reload and on destroy, and reloads are throttled for 5 seconds after a forced
 * refresh. Entering a room writes global connection and player state (PokerSocket, PlayerData,
 * GameData), starts RoomActivity and finishes this activity.
 */
package com.lanveria.texaspoker.application.module.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.DownloadState;
import com.lanveria.texaspoker.application.data.GameData;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.manager.RedeemManager;
import com.lanveria.texaspoker.application.popupwindow.ConfirmPopup;
import com.lanveria.texaspoker.application.popupwindow.FeedbackNewPopupWindow;
import com.lanveria.texaspoker.application.popupwindow.LockPopup;
import com.lanveria.texaspoker.application.popupwindow.MessagePopup;
import com.lanveria.texaspoker.application.utils.DimenUtils;
import com.lanveria.texaspoker.application.utils.FileUtils;
import com.lanveria.texaspoker.application.utils.MoneyViewUtils;
import com.lanveria.texaspoker.application.utils.TimeFormatter;
import com.lanveria.texaspoker.application.widget.EffectListView;
import com.lanveria.texaspoker.application.widget.MultilineVerticalFlipView;
import com.lanveria.texaspoker.application.widget.SuperTextView;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.config.ScreenSize;
import com.lanveria.texaspoker.base.php.PhpSession;
import com.lanveria.texaspoker.base.socket.poker.PokerSocket;
import com.lanveria.texaspoker.base.upload.EventLogger;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class NewMatchActivity extends LanveriaActivity
{
    /**
     * Created by startClock and reused by scheduleStart; onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Mode-1 data shown by the grid; refreshMatchList treats null and empty alike and hides the
     * grid scroll bar for both.
     */
    List<MatchInfo> matchList;
    InputMethodManager inputMethodManager;
    ImageView backButton;
    ViewGroup noticeLayout;
    MultilineVerticalFlipView noticeView;
    MatchRefresher matchRefresher;
    private GridView gridView;
    MatchGridAdapter matchGridAdapter;
    TextView timeText;
    RelativeLayout championshipLayout;
    EffectListView matchListView;
    private TextView emptyText;
    MatchItem currentItem;
    /**
     * False when AppConfig's match list mode is 2; then init shows the empty-list text, and
     * refreshMatchData does nothing.
     */
    boolean isListEnabled;
    private ImageView scrollItem;
    View scrollBg;
    ImageView scrollItem2;
    View scrollBg2;
    private int scrollTotal;
    int scrollWidth;
    private LinearLayout tabLayout;
    RelativeLayout searchLayout;
    MatchDataManager matchData;
    ViewGroup moneyLayout;
    View tips2View;
    View feedbackView;
    private ImageView titleImage;
    EditText searchEdit;
    Button searchButton;
    MatchInfo matchInfo;
    private FeedbackNewPopupWindow feedbackPopup;
    Intent intent;
    private ImageView tips;
    TouchFeedback touchListener;
    float scrollOffset;
    /**
     * Mode-2 cards in display order; refreshMatchViews builds one view per entry and sortMatchList
     * reorders it in place.
     */
    List<MatchItem> matchItems;
    /**
     * Maps each running card countdown to the card view it updates, so the timers can be cancelled
     * before a reload and on destroy.
     */
    private Map<MatchCountDownTimer, View> countDownTimerList;
    /**
     * Wall-clock time in milliseconds of the last forced refresh; it starts at 0, so the first
     * refresh always passes the throttle.
     */
    private long lastRefreshTime;
    /**
     * Zero-length array used only as the monitor that guards reading and updating lastRefreshTime.
     */
    private byte[] refreshLock;
    public final int minCountDownMs;
    boolean firstLoad;
    /**
     * Stays -1 until refreshTabs finds a tab whose "select" is 1; it is then passed as the tab
     * argument of each mode-2 reload.
     */
    int selectedTabId;
    String matchName;
    String matchId;
    String tableId;
    long matchStartTime;
    int matchStatus;
    String matchPassword;
    int matchMode;
    int matchLevel;
    int ttype;
    /**
     * Makes onWindowFocusChanged offer the reconnect popup only on the first focus gain.
     */
    boolean needsInitialFocus;
    String extraInfo;
    
    public NewMatchActivity() {
        this.touchListener = TouchFeedback.create();
        this.scrollOffset = 0.0f;
        this.matchItems = new ArrayList<MatchItem>();
        this.countDownTimerList = new HashMap<MatchCountDownTimer, View>();
        this.lastRefreshTime = 0L;
        this.refreshLock = new byte[0];
        this.minCountDownMs = 4000;
        this.firstLoad = true;
        this.selectedTabId = -1;
        this.matchName = "";
        this.matchId = "";
        this.tableId = "";
        this.matchStartTime = 0L;
        this.matchStatus = 0;
        this.matchPassword = "";
        this.matchMode = 0;
        this.matchLevel = 0;
        this.ttype = 4;
        this.needsInitialFocus = true;
        this.extraInfo = "";
    }
    
    private void loadImage(final ImageView view, final String s) {
        ImageLoader.load(s, view, 0, true);
    }
    
    /**
     * Must run after initUI, because every view it touches is looked up there; the five buttons
     * share one ItemClickListener and the common touch-feedback listener.
     */
    private void bindListeners() {
        this.findViewById(R.id.sngScrollView).setOnTouchListener(new ScrollTouchListener(this));
        final ItemClickListener itemClickListener = new ItemClickListener(this);
        this.moneyLayout.setOnTouchListener((View.OnTouchListener)this.touchListener);
        this.moneyLayout.setOnClickListener((View.OnClickListener)itemClickListener);
        this.tips2View.setOnTouchListener((View.OnTouchListener)this.touchListener);
        this.tips2View.setOnClickListener((View.OnClickListener)itemClickListener);
        this.backButton.setOnTouchListener((View.OnTouchListener)this.touchListener);
        this.backButton.setOnClickListener((View.OnClickListener)itemClickListener);
        this.feedbackView.setOnTouchListener((View.OnTouchListener)this.touchListener);
        this.feedbackView.setOnClickListener((View.OnClickListener)itemClickListener);
        this.searchButton.setOnTouchListener((View.OnTouchListener)this.touchListener);
        this.searchButton.setOnClickListener((View.OnClickListener)itemClickListener);
    }
    
    /**
     * Builds one fixed-size card (228 by 216, scaled) for a match; the item is stored as the
     * view's tag, so onEnterClick and the card listeners can get it back from the view.
     */
    private View createMatchView(final MatchItem matchItem) {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.mtt_item, (ViewGroup)null);
        inflate.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(ScreenScale.scaleWidth(228), ScreenScale.scaleHeight(216)));
        inflate.setTag((Object)matchItem);
        ((TextView)inflate.findViewById(R.id.mtt_title)).setText((CharSequence)matchItem.getTitle());
        DimenUtils.fitText((TextView)inflate.findViewById(R.id.mtt_title));
        final SuperTextView timeTitle2 = (SuperTextView)inflate.findViewById(R.id.time_title2);
        // The start time is turned into a long of seconds by ScreenScale.getLong and multiplied by
        // 1000 to give milliseconds for formatting.
        timeTitle2.setWholeText(TimeFormatter.formatTime(ScreenScale.getLong(matchItem.getStartTime()) * 1000L));
        timeTitle2.refresh();
        final TextView textView = (TextView)inflate.findViewById(R.id.now_pool);
        final TextView textView2 = (TextView)inflate.findViewById(R.id.nums);
        textView.setText((CharSequence)(this.getString(R.string.now_pool) + MoneyFormatter.format(matchItem.getPool())));
        textView2.setText((CharSequence)(this.getString(R.string.award_nums) + MoneyFormatter.format(matchItem.getAwardCount())));
        final TextView textView3 = (TextView)inflate.findViewById(R.id.icon_r);
        final TextView textView4 = (TextView)inflate.findViewById(R.id.icon_y);
        final TextView textView5 = (TextView)inflate.findViewById(R.id.icon_a);
        int visibility;
        // 0 and 8 are View.VISIBLE and View.GONE; the R and A badges show only when their flag is
        // exactly 1, the Y badge only when its value is positive.
        if (matchItem.getIconRFlag() == 1) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        textView3.setVisibility(visibility);
        int visibility2;
        if (matchItem.getIconYValue() > 0L) {
            visibility2 = 0;
        }
        else {
            visibility2 = 8;
        }
        textView4.setVisibility(visibility2);
        int visibility3;
        if (matchItem.getIconAFlag() == 1) {
            visibility3 = 0;
        }
        else {
            visibility3 = 8;
        }
        textView5.setVisibility(visibility3);
        final ViewGroup viewGroup = (ViewGroup)inflate.findViewById(R.id.un_sign);
        viewGroup.setOnTouchListener(TouchFeedback.create());
        // The listener is given the whole card, not just the button, so it can reach the tagged
        // MatchItem.
        viewGroup.setOnClickListener((View.OnClickListener)new SignUpClickListener(this, inflate));
        final TextView textView6 = (TextView)inflate.findViewById(R.id.mtt_sign_cost);
        // The ticket flag wins over the fee; otherwise a fee of 0 shows the "free" text, and any
        // other fee is shown formatted.
        if (matchItem.getTicketFlag() == 1) {
            textView6.setText(R.string.mtt_ticket);
            ((ImageView)inflate.findViewById(R.id.mtt_coin_icon)).setBackgroundResource(R.drawable.mtt_ticket);
        }
        else if (matchItem.getFee() == 0L) {
            textView6.setText(R.string.free);
        }
        else {
            textView6.setText((CharSequence)String.valueOf(AmountFormatter.format(matchItem.getFee())));
        }
        this.loadMatchImage((ImageView)inflate.findViewById(R.id.mtt_img), matchItem.getImageUrl());
        ((TextView)inflate.findViewById(R.id.text_num)).setText((CharSequence)(this.getString(R.string.num_count) + ":" + matchItem.getPlayerCount() + "   "));
        long n;
        // A running match (status 1) with late-entry delay left counts down that delay; any other
        // case counts down the seconds left to start, e.g. delay 90 gives 90000 ms.
        if (matchItem.getStatus() == 1 && matchItem.getDelaySeconds() > 0) {
            n = matchItem.getDelaySeconds() * 1000;
        }
        else {
            n = matchItem.getSecondsLeft() * 1000;
        }
        if (matchItem.getStatus() == 1 && matchItem.getDelaySeconds() > 0) {
            ((TextView)inflate.findViewById(R.id.count_down_tips)).setText(R.string.delay_time);
        }
        else {
            ((TextView)inflate.findViewById(R.id.count_down_tips)).setText(R.string.mtt_time_left);
        }
        // the countdown stops 4 seconds before the actual start
        long n2 = 0L;
        // With n = 10000 the timer runs for 6000 ms; with n at or below 4000 no timer is started,
        // and the item is not passed to MatchQueue either.
        if (n > 4000L) {
            n2 = n - 4000L;
        }
        if (n2 > 0L) {
            final MatchCountDownTimer matchCountDownTimer = new MatchCountDownTimer(this, inflate, n2, 1000L);
            matchCountDownTimer.start();
            // Registered so refreshMatchData and onDestroy can cancel it; timers started here are
            // not cancelled by this method itself.
            this.countDownTimerList.put(matchCountDownTimer, inflate);
            if (matchItem.getSignedFlag() == 1) {
                MatchQueue.addSigned(matchItem);
            }
        }
        // The button state is set last, once all the labels exist on the card.
        this.bindItemView(inflate, matchItem);
        return inflate;
    }
    
    /**
     * The type argument is not read. Connection settings are restored from AppChannel's last room
     * only when PokerSocket reports port 14000 after init; in every case the PHP session is
     * deactivated and RoomActivity is started with findroom 5.
     */
    void rejoinCachedRoom(final int type) {
        PokerSocket.init();
        if (PokerSocket.getPort() == 14000) {
            final DownloadState lastRoom = AppChannel.getInstance().getLastRoom();
            if (lastRoom != null) {
                AppChannel.getInstance().rejoining = true;
                AppChannel.getInstance().setTid(lastRoom.getTid());
                PlayerData.getInstance().setRoomType(lastRoom.getRoomType());
                PlayerData.getInstance().matchType = lastRoom.getMatchType();
                PokerSocket.setIp(lastRoom.getIp());
                PokerSocket.setPort(lastRoom.getPort());
                // For type-4 rooms an empty proxy IP makes the room's own address the proxy and
                // leaves PokerSocket.type unchanged; a set proxy IP is used as given and sets
                // PokerSocket.type to 4.
                if (lastRoom.getType() == 4) {
                    if ("".equals(lastRoom.getProxyIp())) {
                        PokerSocket.proxy_ip = lastRoom.getIp();
                        PokerSocket.proxy_port = lastRoom.getPort();
                    }
                    else {
                        PokerSocket.proxy_ip = lastRoom.getProxyIp();
                        PokerSocket.proxy_port = lastRoom.getProxyPort();
                        PokerSocket.type = 4;
                    }
                }
                PokerSocket.setServerKey(lastRoom.getServerKey());
                lastRoom.setStatus(1);
                if (lastRoom.getMatch() != null) {
                    // The room config is copied only when the cached room carries match data;
                    // otherwise GameData keeps whatever config it already had.
                    GameData.getInstance().setRoomConfig(lastRoom.getMatch().getRoomConfig());
                }
            }
        }
        PhpSession.getInstance().setActive(false);
        final Intent intent = new Intent(this, (Class)RoomActivity.class);
        intent.putExtra("findroom", 5);
        this.startActivity(intent);
        this.finish();
    }
    
    /**
     * Moves the grid scroll thumb by changing its left margin; its width is set separately by
     * updateScrollWidth.
     */
    void setScrollLeftMargin(final int leftMargin) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.scrollItem2.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        this.scrollItem2.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }
    
    /**
     * Runs after initUI, so hiding the notice here overrides the visibility initSngMode chose.
     */
    private void init() {
        this.noticeLayout.setVisibility(View.GONE);
        this.startClock();
        if (!this.isListEnabled) {
            this.emptyText = (TextView)this.findViewById(R.id.empty_match);
            this.emptyText.setVisibility(View.VISIBLE);
            this.matchListView.setVisibility(View.GONE);
            this.scrollBg.setVisibility(View.GONE);
        }
    }
    
    /**
     * Mode is picked in this order: "SNG" extra, "MTT" extra, then stored mode 1 or 2. The extras
     * also store the mode in PlayerData, so a later launch without extras reuses it; with no extra
     * and no stored mode 1 or 2, nothing is loaded.
     */
    private void initUI() {
        MoneyViewUtils.showMoney(PlayerData.getInstance().getMmoney(), this, (LinearLayout)this.findViewById(R.id.money_lay));
        this.gridView = (GridView)this.findViewById(R.id.sng_match_list);
        RedeemManager.register(this);
        this.moneyLayout = (ViewGroup)this.findViewById(R.id.user_money_lay);
        this.tips2View = this.findViewById(R.id.newmatch_tips2);
        this.feedbackView = this.findViewById(R.id.newmatch_feedback);
        this.tips = (ImageView)this.findViewById(R.id.feedback_msg_tips);
        this.backButton = (ImageView)this.findViewById(R.id.hall_list_back);
        this.titleImage = (ImageView)this.findViewById(R.id.mtt_title);
        this.noticeLayout = (ViewGroup)this.findViewById(R.id.newmatch_notice);
        this.noticeView = (MultilineVerticalFlipView)this.findViewById(R.id.newmatch_noticetv);
        this.noticeView.setTextColor("#aaffde");
        this.scrollBg2 = this.findViewById(R.id.scroll_bg2);
        this.scrollItem2 = (ImageView)this.findViewById(R.id.sroll_item2);
        this.scrollBg = this.findViewById(R.id.scroll_bg);
        this.scrollItem = (ImageView)this.findViewById(R.id.sroll_item);
        this.timeText = (TextView)this.findViewById(R.id.tv_time);
        this.championshipLayout = (RelativeLayout)this.findViewById(R.id.relative_championships_game);
        this.tabLayout = (LinearLayout)this.findViewById(R.id.mtt_tab);
        this.searchLayout = (RelativeLayout)this.findViewById(R.id.sngSearchLayout);
        this.searchEdit = (EditText)this.findViewById(R.id.sngRoomSearch);
        // 2 is InputType.TYPE_CLASS_NUMBER, so the search box brings up a numeric keyboard.
        this.searchEdit.setInputType(2);
        this.searchButton = (Button)this.findViewById(R.id.goSearch);
        this.intent = this.getIntent();
        if (this.intent.getBooleanExtra("SNG", false)) {
            PlayerData.getInstance().setMatchMode(1);
            this.initSngMode();
        }
        else if (this.intent.getBooleanExtra("MTT", false)) {
            this.gridView.setVisibility(View.GONE);
            this.searchLayout.setVisibility(View.GONE);
            PlayerData.getInstance().setMatchMode(2);
            // This load relies on isListEnabled and matchData, which onCreate sets before calling
            // initUI; with the list disabled the call returns at once.
            this.refreshMatchData(this.selectedTabId, false);
            this.titleImage.setImageResource(R.drawable.mtt_title);
            this.championshipLayout.setVisibility(View.VISIBLE);
        }
        else if (PlayerData.getInstance().getMatchMode() == 1) {
            this.initSngMode();
        }
        else if (PlayerData.getInstance().getMatchMode() == 2) {
            this.refreshMatchData(this.selectedTabId, false);
            this.titleImage.setImageResource(R.drawable.mtt_title);
            this.championshipLayout.setVisibility(View.VISIBLE);
        }
        (this.matchListView = (EffectListView)this.findViewById(R.id.elv_match_list)).setOnItemSelecteListener(new ItemSelectListener(this));
        this.matchListView.setOnItemClickListener(new ItemClickCallback(this));
    }
    
    /**
     * The thumb width is the track width divided by the item count, rounded; the thumb is placed
     * at index times that width. With a 300 px track and 4 items, the width is 75 and index 2
     * gives a margin of 150. n2 must be positive, which refreshMatchViews ensures.
     */
    final void updateScrollItem(final int n, final int n2) {
        final int width = (int)(this.scrollBg.getLayoutParams().width / (float)n2 + 0.5);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.scrollItem.getLayoutParams();
        layoutParams.width = width;
        layoutParams.leftMargin = width * n;
        this.scrollItem.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }
    
    final void sortMatchList() {
        Collections.sort(this.matchItems, new MatchComparator(this));
    }
    
    /**
     * Reuses the existing popup unless its dialog has been marked over (onDestroy marks it so), in
     * which case a new one is built; showing it also hides the unread-feedback marker.
     */
    final void showFeedback() {
        if (this.feedbackPopup != null) {
            if (this.feedbackPopup.getDialog().isOver()) {
                this.feedbackPopup = new FeedbackNewPopupWindow(this);
            }
        }
        else {
            this.feedbackPopup = new FeedbackNewPopupWindow(this);
        }
        this.feedbackPopup.show();
        this.tips.setVisibility(View.GONE);
        this.feedbackPopup.mobile2JS();
    }
    
    /**
     * With 3 or fewer matches the scroll total is the screen width, so the thumb spans the whole
     * track; with more it is 261 scaled per match. The grid is made exactly one 265-wide column
     * per match, so all matches sit in one row.
     */
    final void refreshMatchList() {
        if (this.matchList == null || this.matchList.size() == 0) {
            this.scrollBg2.setVisibility(View.GONE);
            return;
        }
        this.scrollBg2.setVisibility(View.VISIBLE);
        if (this.matchList.size() <= 3) {
            this.scrollTotal = ScreenSize.getWidth();
        }
        else {
            this.scrollTotal = ScreenScale.scaleWidth(261) * this.matchList.size();
        }
        this.updateScrollWidth();
        final android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(this.matchList.size() * ScreenScale.scaleWidth(265), ScreenScale.scaleHeight(327));
        this.gridView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        this.gridView.setColumnWidth(ScreenScale.scaleWidth(265));
        // A transparent selector suppresses the default highlight on touch.
        this.gridView.setSelector(new ColorDrawable(0));
        this.gridView.setNumColumns(this.matchList.size());
        // The adapter is created on the first call with the matchList of that moment; later calls
        // only notify it.
        if (this.matchGridAdapter == null) {
            this.matchGridAdapter = new MatchGridAdapter(this, this, this.matchList);
            this.gridView.setAdapter(this.matchGridAdapter);
        }
        else {
            this.matchGridAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Offers to reconnect only while AppChannel reports an active match; ConnectCallback handles
     * the answer.
     */
    private void showConnectPopup() {
        if (AppChannel.getInstance().hasActiveMatch()) {
            this.openPopupWindow(6548, new ConfirmPopup(this, 1, this.getString(R.string.newmatch_sc_connect_open), new ConnectCallback(this)));
        }
    }
    
    /**
     * Clears the table id and sets room type 2 before RoomActivity starts with findroom 5; the
     * socket must already be configured by the caller.
     */
    private void enterMatchRoomNow() {
        PlayerData.getInstance().setTid(0);
        PlayerData.getInstance().setRoomType(2);
        PhpSession.getInstance().setActive(false);
        final Intent intent = new Intent(this, (Class)RoomActivity.class);
        intent.putExtra("findroom", 5);
        this.startActivity(intent);
        this.finish();
    }
    
    /**
     * The tab bar is hidden when there are fewer than 2 tabs. The selected index is the last item
     * whose selectedFlag is 1, or 0 if none is, e.g. flags [0,1,0,1] select index 3. The timers of
     * the previous cards are cancelled in refreshMatchData, not here.
     */
    final void refreshMatchViews() {
        int n = 0;
        if (this.matchData.tabs.size() < 2) {
            this.tabLayout.setVisibility(View.GONE);
        }
        else {
            this.tabLayout.setVisibility(View.VISIBLE);
        }
        this.refreshTabs();
        final ArrayList<View> e = new ArrayList<View>();
        for (int i = 0; i < this.matchItems.size(); ++i) {
            e.add(this.createMatchView(this.matchItems.get(i)));
            if (this.matchItems.get(i).getSelectedFlag() == 1) {
                n = i;
            }
        }
        final int size = e.size();
        if (size > 0) {
            this.scrollBg.setVisibility(View.VISIBLE);
            this.updateScrollItem(n, size);
            this.matchListView.setItems(e, n);
            this.matchListView.setOnMScrollListener(new ScrollListener(this, n, size));
        }
        else {
            this.scrollBg.setVisibility(View.GONE);
        }
    }
    
    /**
     * One TextView per tab object (keys "name", "id", "select"), 85 scaled wide when there are
     * more than 2 tabs and 94 otherwise, all weighted equally, with a divider image between
     * neighbours.
     */
    final void refreshTabs() {
        this.tabLayout.removeAllViews();
        for (int i = 0; i < this.matchData.tabs.size(); ++i) {
            final JSONObject o = this.matchData.tabs.get(i);
            final TextView textView = new TextView(this);
            if (this.matchData.tabs.size() > 2) {
                textView.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(ScreenScale.scaleWidth(85), -1, 1.0f));
            }
            else {
                textView.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(ScreenScale.scaleWidth(94), -1, 1.0f));
            }
            textView.setTag((Object)o);
            textView.setText((CharSequence)o.optString("name"));
            textView.getPaint().setTextSize((float)ScreenScale.scaleWidth(18));
            textView.setTextColor(Color.parseColor("#857fe6"));
            textView.setGravity(Gravity.CENTER);
            final int optInt = o.optInt("id", 0);
            // Only the tab marked selected gets a background, chosen by position: first, last or
            // middle. If no tab is marked, selectedTabId keeps its previous value.
            if (o.optInt("select", 0) == 1) {
                this.selectedTabId = optInt;
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.mtt_tab_y);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (i == this.matchData.tabs.size() - 1) {
                    textView.setBackgroundResource(R.drawable.mtt_tab_r);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
                else {
                    textView.setBackgroundResource(R.drawable.mtt_tab_x);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            textView.setOnClickListener((View.OnClickListener)new TabClickListener(this));
            this.tabLayout.addView((View)textView);
            if (i < this.matchData.tabs.size() - 1) {
                final ImageView imageView = new ImageView(this);
                imageView.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(ScreenScale.scaleWidth(2), ScreenScale.scaleHeight(34)));
                imageView.setBackgroundResource(R.drawable.mtt_tab_l);
                this.tabLayout.addView((View)imageView);
            }
        }
    }
    
    /**
     * The thumb width is the visible share of the content times the track width, e.g. screen 1280,
     * total 2610 and track 400 give 196. When scrollTotal is 0 the previous width is reused.
     */
    private void updateScrollWidth() {
        if (this.scrollTotal != 0) {
            this.scrollWidth = (int)(ScreenSize.getWidth() / (float)this.scrollTotal * this.scrollBg2.getLayoutParams().width + 0.5);
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.scrollItem2.getLayoutParams();
        layoutParams.width = this.scrollWidth;
        this.scrollItem2.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }
    
    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one; RefreshRunnable runs 100 ms later.
     */
    private void delayRefresh() {
        new Handler().postDelayed(new RefreshRunnable(this), 100L);
    }
    
    /**
     * Loads mode-1 matches only when none are held yet; the notice is shown only when
     * MatchDataManager has notice text.
     */
    private void initSngMode() {
        this.championshipLayout.setVisibility(View.GONE);
        this.titleImage.setImageResource(R.drawable.sng_title);
        if (this.matchList == null || this.matchList.size() <= 0) {
            this.matchData.loadSngMatches(this.matchRefresher, false);
        }
        if (FileUtils.isEmptyText(this.matchData.getNotice())) {
            this.noticeLayout.setVisibility(View.GONE);
        }
        else {
            this.noticeLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Runs SearchCallback behind a progress dialog; the given LoadCallback is passed through to
     * it.
     */
    final void searchMatches(final LoadCallback loadCallback) {
        AsyncDialogRunner.run(this, "searching....", true, new SearchCallback(this, loadCallback));
    }
    
    /**
     * Only matchfee, seatNum and ismystic are forwarded to RoomActivity; type is not read. Entry
     * source 2, room type 1 and findroom 3 mark this entry path.
     */
    void enterRoom(final int type, final long matchfee, final int seatNum, final boolean ismystic) {
        PlayerData.getInstance().setEntrySource(2);
        PlayerData.getInstance().setRoomType(1);
        LanveriaApp.WAY_OF_INTO_ROOM = 3;
        EventLogger.get(100005).put(100005, "start_time", System.currentTimeMillis() / 1000L, false, new int[0]);
        EventLogger.get(100005).put(100005, "is_quick", 0, false, new int[0]);
        EventLogger.get(100005).put(100005, "pname", "淘汰赛", false, new int[0]);
        // Logged before setTid(0) below, so the event records the table id held before entering.
        EventLogger.get(100005).put(100005, "tbl_id", PlayerData.getInstance().getTid(), false, new int[0]);
        // The socket target is switched to ServerInfo's address only while PokerSocket is on port
        // 14000.
        if (PokerSocket.getPort() == 14000) {
            PokerSocket.setIp(ServerInfo.getInstance().getIp());
            PokerSocket.setPort(ServerInfo.getInstance().getPort());
            PokerSocket.setServerKey(ServerInfo.getInstance().getServerKey());
        }
        PlayerData.getInstance().setTid(0);
        final Intent intent = new Intent(this, (Class)RoomActivity.class);
        intent.putExtra("findroom", 3);
        intent.putExtra("matchfee", matchfee);
        intent.putExtra("isMystic", ismystic);
        intent.putExtra("seatnum", seatNum);
        this.startActivity(intent);
        this.finish();
    }
    
    /**
     * Sets the card's action area. Signed and either under 116 s to start or running: "running"
     * when running and neither playing nor late-enterable, otherwise an enter button. Signed and
     * further away: a "signed" label. Unsigned: running with delay shows "enter now", running
     * without delay shows "running", anything else shows the entry text.
     */
    public void bindItemView(final View view, final MatchItem matchItem) {
        final boolean b = matchItem.getSignedFlag() == 1;
        // Negative seconds left also count as under 116 s, so a signed match past its start time
        // gets the enter or running state, e.g. 100 seconds left gives 100000 ms and shows the
        // enter button.
        final boolean b2 = this.isUnder116Seconds(matchItem.getSecondsLeft() * 1000) || matchItem.getStatus() == 1;
        this.isExpired(matchItem.getSecondsLeft() * 1000);
        final ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.un_sign);
        final TextView textView = (TextView)view.findViewById(R.id.has_signed);
        if (b) {
            viewGroup.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            if (b2) {
                if (matchItem.getStatus() == 1 && !this.matchData.isPlaying(matchItem) && !this.matchData.canLateEnter(matchItem)) {
                    viewGroup.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.dailyward_running);
                    textView.setBackgroundResource(R.drawable.mtt_signed);
                }
                else {
                    textView.setText(R.string.mtt_enter);
                    textView.setBackgroundResource(R.drawable.mtt_sign_btn);
                    textView.setOnTouchListener((View.OnTouchListener)TouchFeedback.create());
                    textView.setOnClickListener((View.OnClickListener)new EnterClickListener(this, view));
                }
            }
            else {
                textView.setText(R.string.has_sign);
                textView.setBackgroundResource(R.drawable.mtt_signed);
            }
        }
        else {
            viewGroup.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            if (matchItem.getStatus() == 1 && matchItem.getDelaySeconds() > 0) {
                ((TextView)view.findViewById(R.id.btn_text)).setText(R.string.enter_now);
            }
            else if (matchItem.getStatus() == 1) {
                viewGroup.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.dailyward_running);
                textView.setBackgroundResource(R.drawable.mtt_running);
            }
            else {
                ((TextView)view.findViewById(R.id.btn_text)).setText(R.string.newmatch_entry);
            }
        }
    }
    
    /**
     * Ignored when status is 0; a positive nextSeconds wins over startSeconds, and
     * ScheduledStartTask runs on the clock timer after that many seconds. It must be called after
     * startClock and before onDestroy, since a cancelled Timer throws IllegalStateException on
     * schedule.
     */
    public void scheduleStart(final MatchInfo matchInfo) {
        if (matchInfo.status != 0) {
            long n = 0L;
            if (matchInfo.startSeconds > 0L) {
                n = matchInfo.startSeconds;
            }
            if (matchInfo.nextSeconds > 0L) {
                n = matchInfo.nextSeconds;
            }
            if (n != 0L) {
                this.timer.schedule(new ScheduledStartTask(this), Math.abs(n) * 1000L);
            }
        }
    }
    
    public void showMatchMessage(final MatchItem matchItem, final String s) {
        this.openPopupWindow(129, new MessagePopup(this, s, new CancelCallback(this)));
    }
    
    /**
     * Uses whole seconds by integer division: true for 1 to 595 seconds, false for 999 ms (0 s)
     * and for 596 s or more.
     */
    public boolean isAlmostStart(final long n) {
        return n / 1000L < 596L && n / 1000L > 0L;
    }
    
    /**
     * Also true for zero and for negative values.
     */
    public boolean isUnder116Seconds(final long n) {
        return n / 1000L < 116L;
    }
    
    public boolean isExpired(final long n) {
        return n <= 0L;
    }
    
    /**
     * Loads the match image at 66 by 65 (scaled) in ARGB_8888.
     */
    public void loadMatchImage(final ImageView imageView, final String s) {
        ImageLoader.loadSized(s, imageView, ScreenScale.scaleWidth(66), ScreenScale.scaleWidth(65), Bitmap.Config.ARGB_8888, 0);
    }
    
    /**
     * Goes to HallActivity explicitly and finishes, instead of relying on the back stack.
     */
    @Override
    public void back() {
        this.startActivity(new Intent(this, (Class)HallActivity.class));
        this.finish();
    }
    
    @Override
    public void callStartActivityForResult(final Intent intent, final int requestCode) {
        this.startActivityForResult(intent, requestCode);
    }
    
    public void showErrorTip(final String s) {
        this.openPopupWindow(125, new MessagePopup(this, s, new MessagePopupCallback(this)));
    }
    
    /**
     * The 5-second check applies to every call, but only forced calls (b true) move the window. A
     * non-forced call within 5 s of a forced one is therefore dropped too. After passing, all card
     * timers are cancelled and cleared before the asynchronous reload.
     */
    public void refreshMatchData(final int n, final boolean b) {
        if (this.isListEnabled) {
            // at most one forced refresh every 5 seconds
            synchronized (this.refreshLock) {
                if (System.currentTimeMillis() - this.lastRefreshTime <= 5000L) {
                    return;
                }
                if (b) {
                    this.lastRefreshTime = System.currentTimeMillis();
                }
            }
            if (this.countDownTimerList != null) {
                for (final MatchCountDownTimer matchCountDownTimer : this.countDownTimerList.keySet()) {
                    matchCountDownTimer.cancel();
                }
                this.countDownTimerList.clear();
            }
            this.matchData.loadMttMatches(n, LanveriaApp.getApplication().getString(R.string.loading), new LoadingCallback(this));
        }
    }
    
    public void displayTips() {
        this.tips.setVisibility(View.VISIBLE);
    }
    
    /**
     * Sign-up is allowed with time left to start, or with delay left on a match whose status is
     * not 0, e.g. secondsLeft 0, delay 30, status 1 passes; otherwise an error tip is shown.
     */
    public void signUp(final MatchItem matchItem) {
        if (matchItem.getSecondsLeft() > 0 || (matchItem.getDelaySeconds() > 0 && matchItem.getStatus() != 0)) {
            this.matchData.signUp(new SignUpCallback(this, matchItem), matchItem.getMatchId(), matchItem.getStartTime());
            return;
        }
        this.showErrorTip(this.getString(R.string.sign_up_faile_2));
    }
    
    /**
     * Posts to the main looper, so callers on any thread can request a card update.
     */
    public void postItemUpdate(final MatchItem matchItem) {
        new Handler(Looper.getMainLooper()).post((Runnable)new MatchItemRunnable(this, matchItem));
    }
    
    /**
     * The item comes from the tag of the clicked card view. A match whose id plus start time
     * equals the cached room's match key is rejoined with the cached settings; any other match
     * configures the socket from the item itself.
     */
    public void onEnterClick(final int n) {
        final MatchItem matchItem = (MatchItem)this.matchListView.getClickItem().getTag();
        if (AppChannel.getInstance().getLastRoom() != null && (matchItem.getMatchId() + matchItem.getStartTime()).equals(AppChannel.getInstance().getLastRoom().getMatchKey())) {
            this.rejoinCachedRoom(n);
        }
        else {
            PokerSocket.init();
            if (PokerSocket.getPort() == 14000) {
                PokerSocket.setIp(matchItem.getIp());
                PokerSocket.setPort(matchItem.getPort());
                if (matchItem.getType() == 4) {
                    if ("".equals(matchItem.getProxyIp())) {
                        PokerSocket.proxy_ip = PokerSocket.getIp();
                        PokerSocket.proxy_port = PokerSocket.getPort();
                    }
                    else {
                        PokerSocket.proxy_ip = matchItem.getProxyIp();
                        PokerSocket.proxy_port = matchItem.getProxyPort();
                        PokerSocket.type = 4;
                    }
                }
                PokerSocket.setServerKey(matchItem.getServerKey());
            }
            PlayerData.getInstance().matchType = matchItem.getMatchType();
            AppChannel.getInstance().rejoining = false;
            // GameData is cleared before the item's room config is set, so the new config is not
            // wiped.
            GameData.getInstance().clearAll();
            PlayerData.getInstance().setRoomType(2);
            GameData.getInstance().setRoomConfig(matchItem.getRoomConfig());
            MatchQueue.markEntered(matchItem);
            this.enterMatchRoomNow();
        }
    }
    
    void showLockPopup(final int n) {
        this.openPopupWindow(1102, new LockPopup(this, n));
    }
    
    /**
     * CancelSignUpCallback receives the item, so the result can be applied to that card.
     */
    public void cancelSignUp(final MatchItem matchItem) {
        this.matchData.cancelSignUp(new CancelSignUpCallback(this, matchItem), matchItem.getMatchId(), matchItem.getStartTime());
    }
    
    /**
     * Shows a type-3 confirm popup with submit and cancel; SubmitCallback handles the choice.
     */
    public void showMarketPopup(final MatchItem matchItem) {
        final String string = this.getString(R.string.mtt_to_market);
        this.openPopupWindow(503, new ConfirmPopup(this, 3, "", string, this.getString(R.string.submit), this.getString(R.string.cancel), new SubmitCallback(this)));
    }
    
    /**
     * Results are forwarded only while the feedback dialog is showing; any other result is dropped
     * here.
     */
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        if (this.feedbackPopup != null && this.feedbackPopup.getDialog().isShowing()) {
            this.feedbackPopup.onActivityResult(n, n2, intent);
        }
    }
    
    /**
     * Order matters: isListEnabled, matchData and matchRefresher must exist before initUI loads
     * data, bindListeners needs initUI's views, and init needs matchListView.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.match_new2);
        this.isListEnabled = (AppConfig.getInstance().getMatchListMode() != 2);
        this.matchData = new MatchDataManager(this);
        this.matchRefresher = new MatchRefresher(this);
        this.initUI();
        this.bindListeners();
        this.init();
        this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    /**
     * Marking the feedback dialog over before cancelling it makes a later showFeedback build a
     * fresh popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!FileUtils.isEmptyMap(this.countDownTimerList)) {
            for (final CountDownTimer countDownTimer : this.countDownTimerList.keySet()) {
                countDownTimer.cancel();
            }
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.feedbackPopup != null && !this.feedbackPopup.getDialog().isOver()) {
            this.feedbackPopup.getDialog().setOver(true);
            this.feedbackPopup.getDialog().cancel();
        }
    }
    
    /**
     * Clears focus from the visible search box before the activity resumes, so it does not come
     * back focused.
     */
    @Override
    protected void onResume() {
        if (this.searchEdit != null && this.searchEdit.getVisibility() == View.VISIBLE) {
            this.searchEdit.clearFocus();
        }
        super.onResume();
    }
    
    @Override
    public void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        // Runs on the first focus gain only, when the window can host a popup.
        if (b && this.needsInitialFocus) {
            this.showConnectPopup();
            this.needsInitialFocus = false;
        }
    }
    
    void showLockedItp() {
        this.openPopupWindow(1012, new ConfirmPopup(this, 1, this.getString(R.string.newmatch_lockitp), null));
    }
    
    /**
     * ClockTask starts at once and repeats every 1000 ms on the Timer's own thread, not the main
     * thread.
     */
    public void startClock() {
        this.timer = new Timer();
        this.timer.schedule(new ClockTask(this, GregorianCalendar.getInstance()), 0L, 1000L);
    }
    
    public void refreshMoney() {
        MoneyViewUtils.showMoney(PlayerData.getInstance().getMmoney(), this, (LinearLayout)this.findViewById(R.id.money_lay));
    }
    
    /**
     * Uses the current tab; the call is still dropped within 5 s of the last forced refresh.
     */
    public void refreshMatchesForce() {
        this.refreshMatchData(this.selectedTabId, true);
    }
    
    public void refreshMatchesDelayed() {
        // move the last refresh time back so the throttle in refreshMatchData lets this call through
        if (System.currentTimeMillis() - this.lastRefreshTime <= 5000L) {
            // If the last forced refresh was 2000 ms ago, the elapsed time becomes 7000 ms, which
            // passes the 5000 ms check; the forced call then sets lastRefreshTime to now.
            this.lastRefreshTime -= 5000L;
        }
        this.refreshMatchData(this.selectedTabId, true);
    }
}
