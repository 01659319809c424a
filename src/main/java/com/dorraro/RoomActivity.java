/*
 * Runs the game-room screen. On creation it reads the entry mode and blind range from the
 * launching intent, builds the views for the current orientation, creates the room and voice
 * sockets, and starts the room request that enterMode selects; when loading ends, dismiss reveals
 * the table surface and sets canTouch so key, touch and back events are handled. Room state lives
 * mostly in the RoomInfo, UserData and MessageBus singletons, which this class reads and updates,
 * while popups are opened and found by integer ids through the base activity. An orientation
 * switch closes most popups, records the tiger-machine and mail popups so they can reopen, and
 * rebuilds the layout. Leaving closes the room socket, clears room data and routes to the page
 * chosen by enterMode or LanveriaApp.fromPage.
 */
package com.dorraro;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.ActivityTracker;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.CanvasSurfaceView;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.Logger;
import com.lanveria.common.MoneyFormatter;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.Route;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.entity.billboard.BillboardSubActivity;
import com.lanveria.entity.hall.HallActivity;
import com.lanveria.entity.halllist.HallListActivity;
import com.lanveria.entity.huodong.ManyHuoDongManager;
import com.lanveria.entity.interact.InteractActivity;
import com.lanveria.entity.match.MatchActivity;
import com.lanveria.hall.R;
import com.lanveria.login.LoginMethod;
import com.lanveria.tutorial.TutorialActivity;
import com.solratro.CardTypePopup;
import com.solratro.ChatPopup;
import com.solratro.ConfirmPopup;
import com.solratro.DealerPopup;
import com.solratro.MailPopup;
import com.solratro.PlayerInfoPopup;
import com.solratro.PreRoomHintPopup;
import com.solratro.QuickPayPopup;
import com.solratro.RoomListPopup;
import com.solratro.RoomMenuPopup;
import com.solratro.RoomPanelPopup;
import com.solratro.RoomRulePopup;
import com.solratro.RoomTipPopup;
import com.solratro.TaskQuitPopup;
import com.solratro.TigerMachinePopup;
import com.solratro.TreasurePopup;
import com.dorraro.animation.InteractiveGIFView;
import com.dorraro.animation.WaitinTimeAnimation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

/** 房间的主Activity */
public class RoomActivity extends LanveriaActivity implements android.view.View.OnClickListener
{
    // ===========================================================
    // Constants
    // ===========================================================

    public static final String CLASS_NAME = "com.dorraro.RoomActivity";
    
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. wasRecentlyShown treats a uid as recent while its stored
     * timestamp is younger than this, so a stamp 20 minutes old blocks the seat action and one 40
     * minutes old does not.
     */
    public static final int POPUP_INTERVAL_MS = 30 * 60 * 1000;
    
    /**
     * Entry modes below are read from the EXTRA_FIND_ROOM intent extra in onCreate; enterRoomFlow
     * picks the room request from them and back picks the page to return to. NORMAL, MARKET and
     * BILLBOARD share the plain enterRoom request.
     */
    public static final int ENTER_MODE_NORMAL = 0;

    public static final int ENTER_MODE_QUICK = 1;

    public static final int ENTER_MODE_MARKET = 10;

    /**
     * In this mode enterRoomFlow sets enter type 1, enters the table by id and also issues a match
     * request; back then returns to MatchActivity.
     */
    public static final int ENTER_MODE_MATCH = 3;

    /**
     * enterRoomFlow resets enterMode to NORMAL for this value and calls connect instead of sending
     * a room request, so a later back from the same room goes to the hall, not to the market.
     */
    public static final int ENTER_MODE_MARKET_BACK = 4;

    public static final int ENTER_MODE_INTERACT = 2;

    /**
     * back opens TutorialActivity with the extra "back" set to "room" for this mode.
     */
    public static final int ENTER_MODE_TUTORIAL = 12;

    public static final int ENTER_MODE_BILLBOARD = 7;

    /**
     * Intent key whose int value becomes enterMode in onCreate; a missing extra yields 0,
     * ENTER_MODE_NORMAL.
     */
    public static final String EXTRA_FIND_ROOM = "findroom";

    public static final String EXTRA_FACE_TO_FACE_ROOM = "facetofaceroom";

    /**
     * Passed to Route.toMarket by back when enterMode is ENTER_MODE_MARKET_BACK.
     */
    public static final String EXTRA_ROOM_TO_MARKET_BACK = "roomtomarketback";

    /**
     * onCreate reads the same literal "ispre" into isPreEntry, which picks the pre-entry loading
     * text and background in addWaitingView.
     */
    public static final String EXTRA_IS_PRE = "ispre";

    public static final int REQ_SEAT_REFRESH = 169;

    public static final long CLICK_DEBOUNCE_MS = 500;

    public static final int MSG_SEAT_UPDATE = 152;

    public static final int MSG_SEAT_LEAVE = 153;

    /**
     * Used as the popup id of the in-room shop confirm popup and checked by checkHandCardPopup;
     * showPayPopup opens QuickPayPopup under the same literal 168, so that check covers both
     * popups.
     */
    public static final int REQ_SHOP = 168;

    public static final int REQ_CARD_TYPE = 141;

    /**
     * registerRoomListeners closes any popup held under the literal 142, the same value.
     */
    public static final int REQ_ROOM_RULE = 142;

    public static final int REQ_GIFT_PACK = 178;

    public static final int REQ_TASK = 123;

    public static final int FLAG_ENABLED = 1;

    /**
     * checkHandCardPopup holds back the hand-card task while a popup with this id is showing.
     */
    public static final int REQ_NATIVE_POPUP = 64729;

    // ===========================================================
    // Fields
    // ===========================================================

    public static boolean sHasLoaded = false;

    /**
     * Assigned only in showTipBar, which fills it with one TipBar; showFirstTip reads element 0.
     */
    ArrayList tipBars;

    private AudioTrack audioTrack;

    /** 联网帮助类 */
    public PokerUpdateThread roomRequest;

    private com.lanveria.entity.tigermachine.TigerMachine tigerMachine;

    /**
     * seatNameMap, seatStateMap, seatCardMap, seatMap and seatTextMap are created in onCreate,
     * recreated by reconnect only when the voice socket or client is null, and set to null by
     * releaseResources.
     */
    public HashMap seatNameMap;

    public HashMap seatStateMap;

    public HashMap seatCardMap;

    public HashMap seatMap;

    private ProgressBar loadingBar;

    /**
     * Set by connect after login info is sent and on the first window-focus callback; saved as
     * "ROOM_IS_LOGIN" in onSaveInstanceState and restored in onCreate. When true, the close button
     * on the waiting screen calls back() without aborting a pending request.
     */
    boolean loggedIn;

    /**
     * Read and written only through getRoomSurface and setRoomSurface, which both synchronize on
     * surfaceLock.
     */
    private com.dorraro.surface.RoomSurface roomSurface;

    /**
     * Created in onCreate for non-QQ logins and in connect for QQ logins; back, leaveRoom,
     * exitToIntent and reconnect close it and set it to null, and those methods route away only
     * while it is still non-null.
     */
    public com.dorraro.socket.RoomSocket roomSocket;

    /**
     * Read through getSpeexSocket and written through setSpeexSocket under speexLock.
     */
    public com.speex.socket.SpeexSocket speexSocket;

    public com.speex.socket.SpeexClient speexHelper;

    public com.speex.socket.protocol.SpeexProtocolMessage speexProtocolA;

    public com.speex.socket.protocol.SpeexProtocolFactory speexProtocolB;

    public com.speex.socket.protocol.SpeexCutProtocolFactory speexProtocolC;

    public HashMap seatTextMap;

    /**
     * cancelPendingTask cancels it and, on request, clears RoomInfo's pending message.
     */
    PendingTask pendingTask;

    /**
     * Hidden in initViews until dismiss shows it; scheduleTipCheck posts its delayed runnable on
     * this view.
     */
    public FrameLayout popupLayer;

    /**
     * Created in initRoomDialog with an AppLog listener and released in onDestroy.
     */
    private com.lanveria.common.RoomProgressHelper progressHelper;

    RelativeLayout rootLayout;

    private ImageView dealerButton;

    private ImageView menuButton;

    private ImageView landLabButton;

    ImageView cardTypeButton;

    ImageView ruleButton;

    private ImageView shopButton;

    private ImageView giftButton;

    ViewGroup shareButton;

    ImageView shareIcon;

    /**
     * dismiss and the rebuild path of onConfigurationChanged put this view on top, make it visible
     * and pass it a focus-gained call.
     */
    public CanvasSurfaceView canvasView;

    private View bottomBar;

    ImageView batteryIcon;

    TextView timeText;

    TextView nameText;

    public TextView messageCountText;

    private TextView waitingText;

    /** 监听接口 */
    public RoomListener roomListener;

    /**
     * Registered in initViews; a previous instance is unregistered first, and onPause unregisters
     * it when the activity is finishing.
     */
    BatteryReceiver batteryReceiver;

    public MailPopup mailPopup;

    private com.lanveria.entity.gift.GiftManager giftManager;

    private ImageView loadingSpinner;

    /**
     * Added to overlayLayout by addWaitingView; dismiss and onDestroy remove it, release its
     * background and null it.
     */
    private View waitingView;

    /**
     * Added by showRotatingLoader; dismiss and onDestroy remove it from overlayLayout.
     */
    private View loadingView;

    private RelativeLayout overlayLayout;

    /**
     * True from onCreate until dismiss. While true, initViews adds the waiting view and
     * onConfigurationChanged re-runs enterRoomFlow instead of restarting the table surface.
     */
    private boolean initDone;

    /**
     * Set to the current time when dismiss reveals the table and when the surface is rebuilt after
     * an orientation change.
     */
    public long enterTime;

    /**
     * Built once in showRotatingLoader and reused by later calls.
     */
    private RotateAnimation spinAnimation;

    public ImageView chatButton;

    /**
     * Created in onCreate before any view exists; onClick opens the chat only while it is not
     * showing.
     */
    ChatPopup chatPopup;

    private TextView chatBadgeText;

    private ImageView taskButton;

    private TextView taskBadgeText;

    /**
     * Runs RefreshTimerTask; its existence is tracked by refreshTimerRunning so start and stop
     * pair up.
     */
    private Timer refreshTimer;

    public com.lanveria.entity.DailyTasks.DailyTaskManager dailyTasks;

    private List taskList;

    View treasureView;

    /**
     * 0 makes showPendingPopups reopen the tiger popup at once; any other value posts
     * PopupRetryTask after 50 ms. recordTigerPopup writes 0 and toggleOrientation writes 1.
     */
    private int tigerPopupState;

    /**
     * Same rule as tigerPopupState for the mail popup: 0 reopens at once, otherwise MailRetryTask
     * is posted after 50 ms.
     */
    private int mailPopupState;

    public RoomListPopup roomListPopup;

    public RoomPanelPopup roomPanelPopup;

    private com.lanveria.entity.sound.BgmPlayer bgmPlayer;

    private ManyHuoDongManager huodongManager;

    private ImageView closeButton;

    List dailyTaskRecords;

    /**
     * Zero-length array used only as the monitor for roomSurface.
     */
    private byte[] surfaceLock = new byte[0];

    /**
     * Cleared to an empty string when enterRoomWithMode keeps the activity open for a market-back
     * or seat request.
     */
    public String pendingRoomKey = "";

    /**
     * Monitor for speexSocket; no data is stored in the array.
     */
    private byte[] speexLock = new byte[1];

    /**
     * Reset to 0 in onDestroy and on the keep-open path of enterRoomWithMode.
     */
    public long lastTouchTime = 0;

    /**
     * Overwritten from the intent in onCreate; enterRoomFlow may reset ENTER_MODE_MARKET_BACK to
     * ENTER_MODE_NORMAL.
     */
    public int enterMode = ENTER_MODE_NORMAL;

    /**
     * This and the other final ints below are blank finals assigned once in the constructor.
     */
    public final int seatSizeA;

    public final int seatSizeB;

    public final int menuHeight;

    public final int msgCodeA;

    public final int msgCodeB;

    public final int msgCodeC;

    public final int msgCodeV;

    public final int msgCodeE;

    public final int msgCodeF;

    public final int msgCodeG;

    public final int msgCodeH;

    public final int msgCodeI;

    public final int msgCodeJ;

    public final int msgCodeK;

    public final int msgCodeL;

    public final int msgCodeM;

    public final int msgCodeN;

    public final int msgCodeO;

    /**
     * Set to true when enterRoomWithMode starts logging out; set back to false when that call
     * keeps the activity open.
     */
    public boolean isLeavingRoom = false;

    public final int msgCodeP;

    public final int msgCodeQ;

    public final int msgCodeR;

    public final int msgCodeS;

    public final int msgCodeT;

    public final int msgCodeU;

    public final int msgCodeX;

    public final int POPUP_ID_BIG;

    private final long millisPerSecond;

    private final long secondsPerHour;

    private final long secondsPerMinute;

    private final String zeroText;

    /**
     * False until dismiss finishes; dispatchKeyEvent, onTouchEvent and onBackPressed ignore input
     * while it is false, and the keep-open path of enterRoomWithMode clears it again.
     */
    public boolean canTouch = false;

    /**
     * Two-step latch shared by dismiss and showLowMoneyTip: the first showLowMoneyTip call sets 1,
     * and a later showLowMoneyTip posts LowMoneyTask, or dismiss shows the tip when money is below
     * the room minimum. dismiss sets 3 when the value is not 1.
     */
    public int exitState = 0;

    /**
     * Holds the orientation-specific surface built in initViews; releaseResources interrupts its
     * threads when it is a LandRoomSurface.
     */
    private com.dorraro.surface.RoomSurface surfaceView = null;

    /**
     * showCardTypePopup does nothing while this is true.
     */
    public boolean popupBlocked = false;

    /**
     * Guards startRefreshTimer and stopRefreshTimer so repeated calls do not create a second Timer
     * or post the stop task twice.
     */
    private boolean refreshTimerRunning = false;

    public boolean newbieStepFlag = false;

    public boolean tigerPending = false;

    /**
     * onActivityResult sends an extra stat on a successful payment while this is set, then clears
     * it.
     */
    public boolean payPending = false;

    public final int msgCodeW;

    public final int extraMsgCode;

    /**
     * Created lazily by setGiftButtonVisible(true) or by a gift-button click, then reused.
     */
    com.lanveria.giftpacks.GiftPackManager giftPackDialog = null;

    RoomTipPopup tipPopup = null;

    /**
     * Set by recordTigerPopup or toggleOrientation; onResume closes popup 6648 while it is set and
     * showPendingPopups reopens it and clears the flag. tigerPopupMode and tigerExpanded below
     * select the position and state of the reopened popup.
     */
    private boolean showTigerOnResume = false;

    int tigerPopupMode = 0;

    boolean tigerExpanded = false;

    /**
     * Mail counterpart of showTigerOnResume; mailPopupMode picks which coordinate pair
     * showPendingPopups uses.
     */
    private boolean showMailOnResume = false;

    int mailPopupMode = 0;

    /**
     * Background-music file under the sound root; playBackgroundMusic and resumeBgm check that it
     * exists before playing.
     */
    private String bgmPath = com.lanveria.entity.sound.SoundConfig.rootPath + "game_soundpool/"
            + "back_music.mp3";

    public boolean pendingReconnect = false;

    /**
     * Makes dismiss open the pre-room hint popup once per activity instance.
     */
    private boolean dailyHintShown = false;

    /**
     * From the "ispre" extra; addWaitingView uses it once and then resets it, so a rebuilt waiting
     * view gets the normal text and background.
     */
    private boolean isPreEntry = false;

    public boolean flagF = false;

    public boolean flagG = false;

    /**
     * enterRoomWithMode sets 1 or 2 from its first argument; a value of 3 leaves it unchanged.
     */
    public int seatRequestType = 0;

    /**
     * enterRoomFlow checks this before needReenter and enterMode, and clears it before switching
     * to the jump table.
     */
    public boolean needSwitchRoom = false;

    /**
     * Checked after needSwitchRoom; enterRoomFlow does not clear it, so each later call repeats
     * the plain enterRoom request while it stays true.
     */
    public boolean needReenter = false;

    /**
     * A NetworkUtils bound to this activity; onDestroy removes any pending delayedRunnable
     * callbacks from it.
     */
    Handler mHandler = new NetworkUtils(this);

    Runnable delayedRunnable = new DelayedTask(this);

    /**
     * Loads and releases view backgrounds; each load in dismiss or onConfigurationChanged is
     * matched by a release in hideLoadingViews, onConfigurationChanged or onDestroy.
     */
    private com.lanveria.common.utils.BackgroundLoader viewAnimator = new com.lanveria.common.utils.BackgroundLoader();

    /**
     * Set by toggleOrientation; onConfigurationChanged rebuilds the layout only while it is true
     * and then clears it.
     */
    public boolean orientationChanged = false;

    /**
     * Filled from the "tblindminAct" and "tblindmaxAct" extras, and only when the minimum extra is
     * non-zero.
     */
    public int minBlindAct = 0;

    public int maxBlindAct = 0;

    /**
     * Set by initRoomLevel; updateTopButtons requests the room state only after it is true.
     */
    public boolean levelReady = false;

    /**
     * leftButtonText and rightButtonText are reset and rebuilt by onBackPressed on each press and
     * passed to the quit popup.
     */
    String leftButtonText = "";

    String rightButtonText = "";

    /**
     * taskDesc and taskName are written by hasUnfinishedTask and read through getTaskDesc and
     * getTaskName when the task-quit popup is built.
     */
    String taskDesc = "";

    String taskName = "";

    private com.lanveria.entity.pushpay.PushPayHelper pushPayHelper = null;

    /**
     * Runs once when the class is loaded, so the native methods below are bound before any
     * instance exists; if the library cannot be found, class initialization fails with
     * UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("speex");
    }

    // ===========================================================
    // Constructors
    // ===========================================================

    public RoomActivity()
    {
        // Each blank final declared above must be assigned exactly once here; the compiler rejects
        // the constructor if one is left unset. millisPerSecond, secondsPerHour and
        // secondsPerMinute get 1000, 3600 and 60, and zeroText gets "0".
        this.seatSizeA = 239;
        this.seatSizeB = 198;
        this.menuHeight = 125;
        this.msgCodeA = 101;
        this.msgCodeB = 102;
        this.msgCodeC = 111;
        this.msgCodeV = 112;
        this.msgCodeE = 113;
        this.msgCodeF = 114;
        this.msgCodeG = 115;
        this.msgCodeH = 116;
        this.msgCodeI = 113;
        this.msgCodeJ = 176;
        this.msgCodeK = 128;
        this.msgCodeL = 130;
        this.msgCodeM = 132;
        this.msgCodeN = 151;
        this.msgCodeO = 133;
        this.msgCodeP = 140;
        this.msgCodeQ = 145;
        this.msgCodeR = 144;
        this.msgCodeS = 188;
        this.msgCodeT = 189;
        this.msgCodeU = 179;
        this.msgCodeX = 203;
        this.POPUP_ID_BIG = 951;
        this.millisPerSecond = 1000L;
        this.secondsPerHour = 3600L;
        this.secondsPerMinute = 60L;
        this.zeroText = "0";
        this.msgCodeW = 228;
        this.extraMsgCode = 229;
    }

    /**
     * Reads limitValues by index: [0] must be positive and the third argument, which checkEntryFee
     * fills with the play count, must reach [1]. Then a score below [2] returns -[2], a score at
     * or above [3] returns [3], and anything else returns 0; both branches also need [3] non-zero.
     * A positive [0] therefore needs at least four elements. Example {1, 10, 5000, 200000} with
     * count 12: score 3000 gives -5000, score 250000 gives 200000, score 50000 gives 0; with count
     * 8 every score gives 0.
     */
    private long calcLimitDelta(long[] limitValues, long score, int blindAct)
    {
        long delta = 0;
        if (limitValues != null && limitValues.length > 0
                && limitValues[0] > 0 && blindAct >= limitValues[1])
        {
            if (score < limitValues[2] && limitValues[3] != 0)
            {
                delta = -limitValues[2];
            }
            else if (score >= limitValues[3] && limitValues[3] != 0)
            {
                delta = limitValues[3];
            }
        }
        return delta;
    }

    /**
     * Wraps the code and text in a PostMessageTask and posts it after delay milliseconds.
     */
    private void postMessage(int what, String message,
            int delay)
    {
        new PostMessageTask(this, what, null, message)
                .post(delay);
    }

    /**
     * Shows exactly one of the gift and shop buttons (0 is VISIBLE, 8 is GONE) and builds the
     * gift-pack manager the first time the gift button is shown.
     */
    final void setGiftButtonVisible(boolean isGiftZhangCheng)
    {
        this.giftButton.setVisibility(isGiftZhangCheng ? 0 : 8);
        this.shopButton.setVisibility(!isGiftZhangCheng ? 0 : 8);
        if (isGiftZhangCheng && this.giftPackDialog == null)
        {
            this.giftPackDialog = new com.lanveria.giftpacks.GiftPackManager(this);
        }
    }

    /** 根据横竖屏的不同,分发这个触摸事件 */
    private void dispatchTouch(MotionEvent event)
    {
        // getAction values 0 and 1 are ACTION_DOWN and ACTION_UP. Portrait sends every other
        // action, secondary-pointer actions included, to onTouchMove; landscape forwards only down
        // and up, so moves are dropped there.
        int pointerAction = event.getAction();
        if (LanveriaApp.getInstance().isPortrait())
        {
            if (pointerAction == 0)
            {
                com.dorraro.config.port.PortConfig.getTouchHandler().onTouchDown(event, this);
            }
            else if (pointerAction == 1)
            {
                com.dorraro.config.port.PortConfig.getTouchHandler().onTouchUp(event, this);
            }
            else
            {
                com.dorraro.config.port.PortConfig.getTouchHandler().onTouchMove(event, this);
            }
        }
        else
        {
            if (pointerAction == 0)
            {
                com.dorraro.manager.land.LandTouchHandler.onTouchDown(event, this);
            }
            else if (pointerAction == 1)
            {
                com.dorraro.manager.land.LandTouchHandler.onTouchUp(event, this);
            }
        }
    }

    /** 获取各种view,并且是必要的显隐 */
    private void initViews()
    {
        // overlayLayout is looked up first because addWaitingView attaches to it.
        overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        if (isInitDone())
        {
            // Only while the first entry is still loading (initDone true); a rebuild after entry
            // skips the waiting view.
            addWaitingView();
        }
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);
        popupLayer = (FrameLayout) findViewById(R.id.popup_layer);
        popupLayer.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        cardTypeButton = (ImageView) findViewById(R.id.card_type);
        shopButton = (ImageView) findViewById(R.id.buy);
        giftButton = (ImageView) findViewById(R.id.room_gift_button);
        shareButton = (ViewGroup) findViewById(R.id.share_icon_btn);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        menuButton = (ImageView) findViewById(R.id.menu);
        canvasView = (CanvasSurfaceView) findViewById(R.id.canvas_view);
        treasureView = findViewById(R.id.treasure_button);
        bottomBar = ((View) findViewById(R.id.bottom_view));
        chatBadgeText = (TextView) findViewById(R.id.chat_badge_text);
        this.batteryIcon = ((ImageView) findViewById(R.id.battery_icon));
        // Unregisters the receiver from an earlier initViews call, so rebuilding the layout after
        // an orientation change keeps a single registration.
        if (batteryReceiver != null)
        {
            unregisterReceiver(this.batteryReceiver);
        }
        batteryReceiver = new BatteryReceiver(this, batteryIcon);
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery state
        // to the receiver right away.
        registerReceiver(batteryReceiver, new IntentFilter(
                "android.intent.action.BATTERY_CHANGED"));
        this.messageCountText = ((TextView) findViewById(R.id.message_count));
        if (LanveriaApp.isLandscapeScreen(this)
                && com.lanveria.message.UserData.getInstance().count <= 0)
        {
            messageCountText.setVisibility(View.GONE);
        }
        this.timeText = ((TextView) findViewById(R.id.current_time));
        this.nameText = ((TextView) findViewById(R.id.player_name));
        // Logins other than SINA and FANTI decide the shop button from UserData's shop switch.
        // SINA and FANTI logins use the gift-box switch: with switch 1, state 2 shows the shop and
        // any other state shows the gift button and reports a stat; with any other switch value
        // neither button's visibility is changed here.
        if ((!LanveriaApp.getLoginMethod().equals(LoginMethod.SINA))
                && (!LanveriaApp.getLoginMethod().equals(LoginMethod.FANTI)))
        {
            if (com.lanveria.message.UserData.getInstance().isShopEnabled())
            {
                this.shopButton.setVisibility(View.VISIBLE);
            }
            else
            {
                this.shopButton.setVisibility(View.GONE);
            }
        }
        else
        {
            if (com.lanveria.message.UserData.getInstance().getGiftBoxSwitch() == 1)
            {
                if (com.lanveria.message.UserData.getInstance().getGiftBoxState() == 2)
                {
                    setGiftButtonVisible(false);
                }
                else
                {
                    StatUploader.report(18080, false,
                            "礼盒按钮出现次数 =1");
                    setGiftButtonVisible(true);
                }
            }
        }
        // The surface subclass follows the orientation. Portrait hides the gift button even if the
        // branch above showed it.
        if (LanveriaApp.getInstance().isPortrait())
        {
            surfaceView = new com.dorraro.surface.port.PortRoomSurface(this);
            setRoomSurface(surfaceView);
            this.giftButton.setVisibility(View.GONE);
        }
        else
        {
            surfaceView = new com.dorraro.surface.land.LandRoomSurface(this);
            setRoomSurface(surfaceView);

            // landLabButton, dealerButton and ruleButton are looked up only in landscape; in
            // portrait they keep their earlier values, null if the activity was never laid out in
            // landscape, which is why later code null-checks them.
            landLabButton = ((ImageView) findViewById(R.id.land_gold));
            dealerButton = (ImageView) findViewById(R.id.dealer);
            ruleButton = (ImageView) findViewById(R.id.room_rule);
        }
        chatButton = (ImageView) findViewById(R.id.title_chat_btn);
        taskButton = (ImageView) findViewById(R.id.tittle_task_btn);
        taskBadgeText = (TextView) findViewById(R.id.task_badge_text);
    }

    /** 连接服务器 */
    final void connect()
    {

        // QQ logins create the room socket here, because onCreate skips it for them, and send
        // login info only once the QQ session has an openId; otherwise loggedIn stays false. Other
        // logins use the socket from onCreate.
        if (LanveriaApp.getLoginMethod() == LoginMethod.QQ)
        {
            roomSocket = new com.dorraro.socket.RoomSocket(this);
            if (LanveriaApp.getInstance().isQQLoggedIn()
                    && LanveriaApp.getInstance().getQQOpenId() != null)
            {
                sendLoginInfo();
                loggedIn = true;
            }
        }
        else
        {
            sendLoginInfo();
            loggedIn = true;
        }
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    /** 是否显示该玩家的聊天 */
    public static boolean canReceiveFrom(int playerUId)
    {
        // A player's own chat is shown in every case. Another player's chat is hidden when chat is
        // disabled, and hidden for strangers when friend-only chat is on: chat on and friend-only
        // on gives true for a friend and false for a stranger.
        return playerUId != com.lanveria.message.UserData.getInstance().getMid()
                ? !com.lanveria.common.utils.AppSettings.chatDisabled
                        && (!com.lanveria.common.utils.AppSettings.friendChatOnly
                                || !com.dorraro.message.MessageBus.getInstance().isStranger(playerUId))
                : true;
    }

    private String pickRandom(String[] tips)
    {
        // Picks a uniformly random element; an empty array makes nextInt(0) throw
        // IllegalArgumentException.
        return tips[new Random().nextInt(tips.length)];
    }

    private boolean wasRecentlyShown(int uid)
    {
        // Scans the uid-to-time map from UserData and returns true only when the entry for uid is
        // younger than POPUP_INTERVAL_MS; an absent uid gives false.
        Map history = com.lanveria.message.UserData.getInstance().getCardRemovedTimes();
        for (Integer cached : (Set<Integer>) history.keySet())
        {
            int storedUid = cached;
            if (uid == storedUid)
            {
                long lastTime = (Long) history.get(storedUid);
                if (System.currentTimeMillis() - lastTime < POPUP_INTERVAL_MS)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** 绑定点击listener */
    private void bindClickListeners()
    {
        // All buttons share this activity as click listener and are told apart by identity in
        // onClick; ButtonTouchEffect's shared instance supplies the press feedback.
        this.cardTypeButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        this.cardTypeButton.setOnClickListener(this);
        // ruleButton exists only after a landscape layout, so portrait skips it.
        if (this.ruleButton != null)
        {
            this.ruleButton.setOnTouchListener(ButtonTouchEffect
                    .getInstance());
            this.ruleButton.setOnClickListener(this);
        }
        this.shopButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        this.shopButton.setOnClickListener(this);
        giftButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        giftButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.menuButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        this.menuButton.setOnClickListener(this);
        // The dealer button is wired only in room kind 0 on a landscape screen, which is the only
        // case where initViews looks it up.
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                && LanveriaApp.isLandscapeScreen(this))
        {
            this.dealerButton.setOnClickListener(this);
            this.dealerButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        }
        this.chatButton.setOnClickListener(this);
        this.chatButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        this.taskButton.setOnTouchListener(ButtonTouchEffect.getInstance());
        this.taskButton.setOnClickListener(this);
        // The treasure view may be absent from the inflated layout.
        if (this.treasureView != null)
        {
            this.treasureView.setOnClickListener(this);
        }
    }

    /** 初始化推送支付助手 */
    private void initPushPay()
    {
        // The helper is created once; every call, including each 503 broadcast, issues a new
        // request with a fresh PushPayListener.
        if (pushPayHelper == null)
        {
            this.pushPayHelper = new com.lanveria.entity.pushpay.PushPayHelper(this);
        }
        this.pushPayHelper.request(new PushPayListener(this));
    }

    private void pauseBgm()
    {
        // Acts only on BgmPlayer.state 1; resumeBgm acts only on state 2, and playBackgroundMusic
        // starts playback only from state 0.
        if (bgmPlayer != null && com.lanveria.entity.sound.BgmPlayer.state == 1)
        {
            bgmPlayer.pause();
        }
    }

    private void resumeBgm()
    {
        // Resuming also needs the music file and the music setting, as playBackgroundMusic does.
        if (com.lanveria.entity.sound.BgmPlayer.state != 2 || bgmPlayer == null)
        {
            return;
        }
        if (com.lanveria.entity.sound.SoundFiles.exists(bgmPath, true)
                && com.lanveria.entity.sound.GameManager.getInstance().isMusicOn())
        {
            bgmPlayer.resume();
        }
    }

    private void stopBgm()
    {
        if (bgmPlayer == null)
        {
            return;
        }
        else if (com.lanveria.entity.sound.BgmPlayer.state == 1
                || com.lanveria.entity.sound.BgmPlayer.state == 2)
        {
            // The player is dropped after stopping so the next playBackgroundMusic call builds a
            // new one.
            bgmPlayer.stop();
            bgmPlayer = null;
        }
    }

    private void sendGiftRequest(int giftType, int spenderId, int targetId)
    {
        // Shows a loading dialog whose ForcePushConfirmListener carries the three ids;
        // onSeatAction passes the prop id, its own seat id and the target seat in that order.
        final int arg0 = giftType;
        final int arg1 = spenderId;
        final int arg2 = targetId;
        DialogUtil.showLoading(this, null, false,
                new ForcePushConfirmListener(this, arg0, arg1, arg2));
    }

    private void sendLoginInfo()
    {
        if (roomSocket != null)
        {
            // Records the balance at entry; checkMoneyChange later compares the balance after
            // leaving against it.
            com.lanveria.message.UserData.getInstance().setEnterMoney(
                    com.lanveria.message.UserData.getInstance().getMmoney());
            // Login type 1 sends only table id, user id and key; any other type also sends
            // nickname, VIP level, icon and extra info.
            if (com.dorraro.socket.RoomSocketConfig.getLoginType() == 1)
            {
                roomSocket.login(com.lanveria.message.UserData.getInstance()
                        .getTid(),
                        com.lanveria.message.UserData.getInstance().getMid(),
                        com.lanveria.message.UserData.getInstance().getMtkey(), "");
            }
            else
            {
                roomSocket.login(com.lanveria.message.UserData.getInstance()
                        .getTid(),
                        com.lanveria.message.UserData.getInstance().getMid(),
                        com.lanveria.message.UserData.getInstance().getMtkey(),
                        com.lanveria.message.UserData.getInstance().getMnick(),
                        com.lanveria.message.UserData.getInstance()
                                .getVipLevel(), com.lanveria.message
                                .UserData.getInstance().getIcon(),
                        com.lanveria.message.UserData.getInstance().getExtraInfo(), "");
                Logger.d("test", "other:"
                        + com.lanveria.message.UserData.getInstance().getExtraInfo());
            }

        }
    }

    /** 新手场上报服务器 */
    private void uploadRoomEvent()
    {
        // Reports one stat per newbie step and game-over state: step 1 gives 13090 in play or
        // 13091 over, step 2 gives 13092 or 13093, step 3 gives 13094 in play, or 13095 over, or
        // 13096 over with newbieStepFlag set. Other steps report nothing.
        if (com.dorraro.message.RoomInfo.getInstance().getNewbieStep() == 1)
        {
            if (com.dorraro.message.RoomInfo.getInstance().isGameOver())
            {
                StatUploader.report(13091, false);
            }
            else
            {
                StatUploader.report(13090, false);
            }
        }
        else if (com.dorraro.message.RoomInfo.getInstance().getNewbieStep() == 2)
        {
            if (com.dorraro.message.RoomInfo.getInstance().isGameOver())
            {
                StatUploader.report(13093, false);
            }
            else
            {
                StatUploader.report(13092, false);
            }
        }
        else if (com.dorraro.message.RoomInfo.getInstance().getNewbieStep() == 3)
        {
            if (com.dorraro.message.RoomInfo.getInstance().isGameOver())
            {
                if (newbieStepFlag)
                {
                    StatUploader.report(13096, false);
                }
                else
                {
                    StatUploader.report(13095, false);
                }
            }
            else
            {
                StatUploader.report(13094, false);
            }
        }
    }

    /** 隐藏进房加载的一些view */
    private void hideLoadingViews()
    {
        // The overlay background is released only for a pre-room entry, and that check must run
        // before the pre-room id is reset to 0 on the next line. Listeners are registered again
        // afterwards.
        viewAnimator.release(findViewById(R.id.loading_header));
        if (com.lanveria.message.UserData.getInstance().getPreRoomId() > 0)
        {
            viewAnimator.release(findViewById(R.id.overlay_layout));
        }
        com.lanveria.message.UserData.getInstance().setPreRoomId(0L);
        registerRoomListeners();
    }

    /** 检查上次游戏币和这次游戏币的差是否超过限额,然后发送信息 */
    private void checkMoneyChange()
    {
        // The difference is computed in long arithmetic and then boxed. A loss of 1,000,000 or
        // more, or a gain of 2,000,000 or more, opens the dialog: entering with 5,000,000 and
        // leaving with 3,500,000 (-1,500,000) triggers it, while leaving with 6,500,000
        // (+1,500,000) does not.
        Long moneyDiff = (com.lanveria.message.UserData.getInstance().getMmoney() - com.lanveria.message.UserData
                .getInstance().getEnterMoney());
        if (moneyDiff <= -1000000L || moneyDiff >= 2000000L)
        {
            DialogUtil.showLoading(this, null, false,
                    new ProgressCancelListener(this, moneyDiff));
        }
    }

    /** 显示暂时移除的弹窗 */
    private void showPendingPopups()
    {
        Logger.i("Test", "isNeedShowTigerMachine=" + showTigerOnResume);
        // A tiger popup that is already showing is left alone, but the flag is still cleared
        // below. Mode 0 and mode 1 use the two coordinate pairs with the X and Y scaling swapped,
        // one pair per screen orientation.
        if (showTigerOnResume)
        {
            TigerMachinePopup tigerPop = (TigerMachinePopup) getPopupWindow(6648);
            if (tigerPop == null || !tigerPop.isShowing())
            {
                if (tigerPopupState == 0)
                {
                    if (tigerPopupMode == 0)
                    {
                        openPopupWindow(
                                6648,
                                new TigerMachinePopup(this,
                                        tigerExpanded), 0,
                                DimenUtil.scaleX(6), DimenUtil.scaleY(213),
                                false);
                    }
                    else
                    {
                        openPopupWindow(
                                6648,
                                new TigerMachinePopup(this,
                                        tigerExpanded), 0,
                                DimenUtil.scaleY(95), DimenUtil.scaleX(185),
                                false);
                    }
                }
                else
                {
                    // A non-zero state, as written by toggleOrientation, defers the reopen to
                    // PopupRetryTask 50 ms later.
                    new PopupRetryTask(this, 3742, null).post(50);
                }
            }
            showTigerOnResume = false;
        }

        if (showMailOnResume)
        {
            // Unlike the tiger popup, the mail popup is reopened without checking whether one is
            // already showing.
            if (mailPopupState == 0)
            {
                if (mailPopupMode == 0)
                {
                    openPopupWindow(9438, new MailPopup(this, true), 0,
                            DimenUtil.scaleX(5), DimenUtil.scaleY(234), false);
                }
                else
                {
                    openPopupWindow(9438, new MailPopup(this, true), 0,
                            DimenUtil.scaleY(2), DimenUtil.scaleX(540), false);
                }
            }
            else
            {
                new MailRetryTask(this, 3254, null).post(50);
            }
            showMailOnResume = false;
        }
    }

    private void playBackgroundMusic()
    {
        // Nothing plays when the file is missing or music is off; otherwise playback starts,
        // looping, only from state 0, reusing any existing player.
        if (!com.lanveria.entity.sound.SoundFiles.exists(bgmPath, true)
                || !com.lanveria.entity.sound.GameManager.getInstance().isMusicOn())
        {
            return;
        }
        if (com.lanveria.entity.sound.BgmPlayer.state == 0)
        {

            if (bgmPlayer == null)
            {
                bgmPlayer = new com.lanveria.entity.sound.BgmPlayer();
            }
            bgmPlayer.play(bgmPath, true);
        }
    }

    /** 拉霸在屏幕边缘的位置调整 */
    private void updateLabaLayout()
    {
        // Does nothing until the window manager, the view and its text field are all set.
        // Preference value 2, which toggleOrientation writes when switching to landscape and which
        // is also the default, selects the 636 by 60 size with a 550 text width; any other value
        // uses the rotated 480 by 60 size with a 375 text width.
        if (this.windowManager != null && this.labaView != null
                && this.tvLaba != null)
        {
            if (BitmapLoader.getInt("is landscape or portrait:int", 2) == 2)
            {
                this.windowManagerParams.width = DimenUtil.scaleX(636);
                this.windowManagerParams.height = DimenUtil.scaleY(60);
                this.tvLaba.setTextWidth(DimenUtil.scaleX(550));
            }
            else
            {
                this.windowManagerParams.width = DimenUtil.scaleY(480);
                this.windowManagerParams.height = DimenUtil.scaleX(60);
                this.tvLaba.setTextWidth(DimenUtil.scaleY(375));
            }
            this.windowManager.updateViewLayout(this.labaView,
                    this.windowManagerParams);
        }
    }

    /** 新手场时延迟一秒执行 */
    private void scheduleTipCheck()
    {
        // Only in a level-1 room: a CanvasRenderThread runnable is posted on popupLayer one second
        // later, so it runs on the UI thread.
        if (com.dorraro.message.RoomInfo.getInstance().roomLevel == 1)
        {
            CanvasRenderThread r1 = new CanvasRenderThread(this);
            this.popupLayer.postDelayed(r1, 1000);
        }
    }

    /** 根据登录方式和盲注设置land按钮 */
    private void updateLandLabButton()
    {
        // Applies only in landscape once the button exists. SINA and FANTI logins at or below the
        // novice blind cap get the land_show background; every other case hides the button. Click
        // wiring is attached in both cases.
        if (LanveriaApp.getInstance().isLandscape() && landLabButton != null)
        {
            if (LanveriaApp.getLoginMethod() == LoginMethod.SINA
                    || LanveriaApp.getLoginMethod() == LoginMethod.FANTI)
            {
                if (com.dorraro.message.RoomInfo.getInstance().getBlind() > MoneyFormatter.noviceBlindMax)
                {
                    landLabButton.setVisibility(View.GONE);
                }
                else
                {
                    landLabButton.setBackgroundResource(R.drawable.land_show);
                }
            }
            else
            {
                landLabButton.setVisibility(View.GONE);
            }

            this.landLabButton.setOnTouchListener(new ButtonTouchEffect());
            this.landLabButton.setOnClickListener(this);
        }
    }

    /** 初始化RoomDialog */
    private void initRoomDialog()
    {
        // Shows no dialog; it only creates the progress helper and sets its listener.
        this.progressHelper = new com.lanveria.common.RoomProgressHelper(this);
        this.progressHelper.setListener(new AppLog(this));
    }

    private void enterRoomFlow()
    {
        // Resets the room state and drops queued items left from an earlier room before any new
        // request is sent. enterFromHall is cleared here and set again only by the plain enterRoom
        // branch.
        com.dorraro.message.RoomInfo.getInstance().setRoomState(0);
        if (com.lanveria.common.PendingQueue.getQueue() != null)
        {
            com.lanveria.common.PendingQueue.getQueue().clear();
        }
        com.lanveria.common.upload.StatFlags.enterFromHall = false;
        // Priority order is a pending table switch, then a re-entry, then the branch chosen by
        // enterMode.
        if (needSwitchRoom)
        {
            needSwitchRoom = false;
            roomRequest.enterRoomById(com.lanveria.message.UserData.getInstance().getJumpTid(),
                    new EnterRoomCallback(this));
            StatUploader.report(11300, false,
                    "次数=跳转到" + com.lanveria.message.UserData.getInstance().getJumpBlind() + "盲注");
        }
        else if (this.needReenter)
        {
            roomRequest.enterRoom(new EnterRoomCallback(this));
        }
        else
        {
            if (enterMode == ENTER_MODE_NORMAL
                    || enterMode == ENTER_MODE_MARKET
                    || enterMode == ENTER_MODE_BILLBOARD)
            {
                com.lanveria.message.UserData.getInstance().setEnterType(0);
                roomRequest.enterRoom(new EnterRoomCallback(this));
                com.lanveria.common.upload.StatFlags.enterFromHall = true;
            }
            else if (enterMode == ENTER_MODE_QUICK)
            {
                com.lanveria.message.UserData.getInstance().setEnterType(0);
                roomRequest.enterRoomById(com.lanveria.message.UserData.getInstance().getTid(),
                        new EnterRoomCallback(this));
            }
            else if (enterMode == ENTER_MODE_MATCH)
            {
                com.lanveria.message.UserData.getInstance().setEnterType(1);
                roomRequest.enterRoomById(com.lanveria.message.UserData.getInstance().getTid(),
                        new EnterRoomCallback(this));
                roomRequest.requestMatch(null, 4L, false);
            }
            else if (enterMode == ENTER_MODE_MARKET_BACK)
            {
                // Raises the stored seat offset to a floor of 130 scaled Y units in portrait or
                // 180 scaled X units in landscape. onCreate sets it to 75 scaled X units, so after
                // a market-back entry in landscape it becomes 180. connect then logs in without a
                // room request.
                enterMode = ENTER_MODE_NORMAL;
                if (LanveriaApp.getInstance().isPortrait())
                {
                    if (com.lanveria.message.UserData.getInstance().getSeatOffset() <= DimenUtil
                            .scaleY(130))
                    {
                        com.lanveria.message.UserData.getInstance().setSeatOffset(
                                DimenUtil.scaleY(130));
                    }
                }
                else
                {
                    if (com.lanveria.message.UserData.getInstance().getSeatOffset() <= DimenUtil
                            .scaleX(180))
                    {
                        com.lanveria.message.UserData.getInstance().setSeatOffset(
                                DimenUtil.scaleX(180));
                    }
                }
                connect();
            }
        }

    }

    private void addWaitingView()
    {
        if (this.overlayLayout != null)
        {
            // The -1 sizes are MATCH_PARENT, so the waiting view covers the overlay. The pre-entry
            // text and background are used once and the flag is reset.
            waitingView = LayoutInflater.from(this).inflate(
                    R.layout.loading_b, null);
            overlayLayout.addView(waitingView, new ViewGroup.LayoutParams(-1,
                    -1));
            closeButton = (ImageView) waitingView
                    .findViewById(R.id.loading_avatar);
            waitingText = (TextView) waitingView
                    .findViewById(R.id.room_loading_text);
            if (isPreEntry)
            {
                waitingText.setText(R.string.preentry_room_loading);
                this.viewAnimator.load(waitingView,
                        R.drawable.room_loading_bg_pre);
                isPreEntry = false;
            }
            else
            {
                this.viewAnimator.load(waitingView,
                        R.drawable.room_loading_bg);
            }
            // The close image (loading_avatar) is handled in onClick, where it backs out of the
            // room or aborts the pending request.
            closeButton.setOnTouchListener(ButtonTouchEffect
                    .getInstance());
            closeButton.setOnClickListener(this);
        }
    }

    private void showRotatingLoader()
    {
        if (this.overlayLayout != null)
        {
            // Adds a full-size loader whose spinner rotates a full turn about its own center
            // (pivot type 1 is RELATIVE_TO_SELF at 0.5) in one second at linear speed.
            loadingView = LayoutInflater.from(this).inflate(
                    R.layout.room_loading, null);
            overlayLayout.addView(loadingView, new ViewGroup.LayoutParams(-1,
                    -1));
            loadingSpinner = (ImageView) loadingView
                    .findViewById(R.id.loading_spinner);
            if (spinAnimation == null)
            {
                spinAnimation = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
                spinAnimation.setInterpolator(new LinearInterpolator());
                spinAnimation.setDuration(1000);
            }
            ImageView retryRefresh = (ImageView) loadingView
                    .findViewById(R.id.room_retry_refresh);
            // ImageRetryTask receives the retry image and fires 3 seconds later; the same image
            // also restarts loading through RotateClickListener when clicked.
            new ImageRetryTask(this, 109, null, retryRefresh)
                    .post(3000);
            retryRefresh.setOnTouchListener(ButtonTouchEffect
                    .getInstance());
            retryRefresh.setOnClickListener(new RotateClickListener(this));
            loadingSpinner.startAnimation(spinAnimation);
        }
    }

    /** 记录需要恢复的虎机弹窗 */
    private void recordTigerPopup()
    {
        // Only a showing and expanded tiger popup is recorded, so tigerExpanded is true whenever
        // this branch runs; state 0 makes showPendingPopups reopen it without delay.
        TigerMachinePopup tigerPop = (TigerMachinePopup) getPopupWindow(6648);
        if (tigerPop != null && tigerPop.isShowing() && tigerPop.isExpanded())
        {
            showTigerOnResume = true;
            tigerPopupState = 0;
            tigerPopupMode = !LanveriaApp.getInstance().isLandscape() ? 1 : 0;
            tigerExpanded = tigerPop.isExpanded();
        }
    }

    /** 记录需要恢复的邮件弹窗 */
    private void recordMailPopup()
    {
        // Records a showing mail popup for direct reopening, with its mode taken from the current
        // orientation.
        MailPopup mailPop = (MailPopup) getPopupWindow(9438);
        if (mailPop != null && mailPop.isShowing())
        {
            mailPopupState = 0;
            mailPopupMode = LanveriaApp.getInstance().isLandscape() ? 0 : 1;
            showMailOnResume = true;
        }
    }

    /** 根据房间类型，设置一些button不显示 */
    private void updateTopButtons()
    {
        // Room kind 1 or newbie mode hides the chat and task buttons together with their badges.
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1
                || com.lanveria.message.UserData.getInstance().getNewbieMode() == 1)
        {
            if (this.messageCountText != null)
            {
                this.messageCountText.setVisibility(View.GONE);
            }
            this.chatButton.setVisibility(View.GONE);
            this.taskButton.setVisibility(View.GONE);
            this.chatBadgeText.setVisibility(View.GONE);
            this.taskBadgeText.setVisibility(View.GONE);
        }
        // The state request waits until initRoomLevel has set the level.
        if (this.levelReady)
        {
            requestRoomState();
        }
    }

    private void registerRoomListeners()
    {
        // Each call adds new listener instances to MessageBus and then refreshes it; it runs from
        // hideLoadingViews, onConfigurationChanged, onPause and onStop.
        com.dorraro.message.MessageBus.getInstance().addListener(new MessageListenerA(this));
        com.dorraro.message.MessageBus.getInstance().addChatListener(new MessageListenerB(this));
        com.dorraro.message.MessageBus.getInstance().addAnimListener(new MessageListenerC(this));

        com.dorraro.message.MessageBus.getInstance().refresh();
        // Closes the popup under id 142, REQ_ROOM_RULE, if one is open.
        com.lanveria.common.BasePopup rulePopup = this.getPopupWindow(142);
        if (rulePopup != null)
        {
            rulePopup.close();
        }
    }

    /** 隐藏房间按钮 */
    private void hideAllButtons()
    {
        // INVISIBLE keeps the space each view takes in the layout; each view is null-checked
        // because some exist only in one orientation.
        if (this.cardTypeButton != null)
        {
            this.cardTypeButton.setVisibility(View.INVISIBLE);
        }
        if (this.ruleButton != null)
        {
            this.ruleButton.setVisibility(View.INVISIBLE);
        }
        if (this.menuButton != null)
        {
            this.menuButton.setVisibility(View.INVISIBLE);
        }
        if (this.shopButton != null)
        {
            this.shopButton.setVisibility(View.INVISIBLE);
        }
        if (this.dealerButton != null)
        {
            this.dealerButton.setVisibility(View.INVISIBLE);
        }
        if (this.treasureView != null)
        {
            this.treasureView.setVisibility(View.INVISIBLE);
        }
    }

    public void reportItemUsed(int itemType, int spenderId, int targetId,
            long spend)
    {
        // The level switch sets the label for levels 1 to 4, and the speed switch writes the same
        // variable, so with roomSpeed 0 or 1 the speed label is the one reported.
        String name = com.lanveria.common.download.extinteractprops.InteractPropManager.getInstance().getPropName(itemType);
        String roomType = null;

        switch (com.dorraro.message.RoomInfo.getInstance().roomLevel)
        {
        case 1:
            roomType = "新手场";
            break;
        case 2:
            roomType = "初级场";
            break;
        case 3:
            roomType = "中级场";
            break;
        case 4:
            roomType = "高级场";
            break;
        }
        
        String positionDesc = null;
        switch (com.dorraro.message.RoomInfo.getInstance().roomSpeed)
        {
        case 0:
            roomType = "普通场";
            break;
        case 1:
            roomType = "快速场";
            break;
        }

        StatUploader.report(16081, false, name+"在"+roomType+positionDesc+"使用的次数=1");
        // The spend stat is sent only when coins were actually spent.
        if (spend > 0)
        {
            StatUploader.report(16081, false, name+"在"+roomType+positionDesc+"消耗的游戏币="+spend);
        }
        // The room message goes out only with a live socket. Target 0 is named with the "self"
        // string; a non-zero target whose seat cannot be found ends the method without sending.
        if (getRoomSocket() != null) {
        String targetName = null;
        
            if (targetId != 0) {
                com.dorraro.message.SeatInfo targetSeat = com.dorraro.message.MessageBus.getInstance().getSeat(targetId);
                if (targetSeat == null) {
                    return;
                }
                targetName = targetSeat.getName();
            } else {
                targetName = getString(R.string.self);
            }
            // Builds the JSON payload by string concatenation with type, target seat, source seat,
            // sender nickname and target name, all as strings, then sends it as room message type
            // 6 for the current table.
            String content = "{\"type\":\"" + itemType + "\",\"tSeatID\":\""
                    + targetId + "\",\"fSeatID\":\"" + spenderId + "\",\"fname\":\""
                    + com.lanveria.message.UserData.getInstance().getMnick() + "\",\"tname\":\""
                    + targetName + "\"}";
            getRoomSocket().sendRoomMessage(com.lanveria.message.UserData.getInstance().getTid(), 6,
                    content);
        }

    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    public void setRoomListener(RoomListener listener)
    {
        // Only stores the listener; nothing here calls it.
        this.roomListener = listener;
    }

    public void setRoomSurface(com.dorraro.surface.RoomSurface RoomSurface)
    {
        // Locking on surfaceLock here and in getRoomSurface means any thread that reads through
        // the getter sees the latest assignment.
        synchronized (this.surfaceLock)
        {
            this.roomSurface = RoomSurface;
        }
    }

    public void setSpeexSocket(com.speex.socket.SpeexSocket SpeexSocket)
    {
        synchronized (this.speexLock)
        {
            this.speexSocket = SpeexSocket;
        }
    }

    public void setInitDone(boolean isInitDone)
    {
        // Plain write without a lock; the flag is read on the UI thread in initViews and
        // onConfigurationChanged.
        this.initDone = isInitDone;
    }

    public void cancelPendingTask(boolean isClearMessage)
    {
        // The pending message is cleared only when a task exists and isClearMessage is true.
        if (this.pendingTask != null)
        {
            this.pendingTask.cancel();
            if (isClearMessage)
            {
                com.dorraro.message.RoomInfo.getInstance().setPendingMessage("");
            }
        }
    }

    /** 根据大小盲注来检查是否进入该场 */
    public int checkEntryFee(boolean... needTips)
    {
        // Returns -1 when the entry is allowed and 0 when a limit applies. The blind picks the
        // limit row: up to noviceBlindMax uses key 0, up to juniorBlindMax key 1, up to
        // middleBlindMax key 2, and above that key 3. calcLimitDelta then checks the balance
        // against that row using the local play count for the current play key. A null limit map
        // leaves the delta at 0.
        int isInRange = -1;
        long blindAct = com.dorraro.message.RoomInfo.getInstance().getBlind();
        HashMap packageMap = com.lanveria.message.ConfigData.getInstance().getRoomLimits();
        long moneyNumber = com.lanveria.message.UserData.getInstance().getMmoney();
        long detla = 0;
        String name = "";
        com.lanveria.db.FriendDatabase friendGame = new com.lanveria.db.FriendDatabase();
        int playGameCount = DimenUtil.getInt(friendGame
                .getPlayCount(String.valueOf(com.lanveria.message.UserData
                .getInstance().getPlayKey())));
        if (packageMap == null)
        {

        }
        else if (blindAct <= MoneyFormatter.noviceBlindMax)
        {
            name = "初级场或更高场次";
            detla = calcLimitDelta(
                    (long[]) packageMap.get(Integer.valueOf(0)),
                    moneyNumber, playGameCount);
        }
        else if (blindAct <= MoneyFormatter.juniorBlindMax)
        {
            name = "中级场或更高场次";
            detla = calcLimitDelta(
                    (long[]) packageMap.get(Integer.valueOf(1)),
                    moneyNumber, playGameCount);
        }
        else if (blindAct <= MoneyFormatter.middleBlindMax)
        {
            name = "高级场";
            detla = calcLimitDelta(
                    (long[]) packageMap.get(Integer.valueOf(2)),
                    moneyNumber, playGameCount);
        }
        else if (blindAct > MoneyFormatter.middleBlindMax)
        {
            name = "更高场次";
            detla = calcLimitDelta(
                    (long[]) packageMap.get(Integer.valueOf(3)),
                    moneyNumber, playGameCount);
        }
        else
        {
            name = "初级场或更高场次";
            detla = 0;
        }
        if (detla != 0)
        {
            // The toast is shown when no argument is passed or the first argument is true; passing
            // false only suppresses the message.
            if ((needTips.length > 0 && needTips[0]) || needTips.length == 0)
            {
                // A positive delta fills the first "#" of tips0 with the amount and the remaining
                // "#" with the tier name; a negative delta uses tips1 with its absolute value, so
                // -5000 shows 5000.
                String tipString0 = getString(
                        R.string.room_money_tips0).replaceFirst("#",
                        new StringBuilder(String.valueOf(detla)).toString());
                String tipString = tipString0.replace("#", name);
                if (detla < 0)
                {
                    tipString = getString(
                            R.string.room_money_tips1).replace("#",
                            new StringBuilder(String.valueOf(-detla)).toString());
                }
                showToast(tipString);
            }
            isInRange = 0;
        }
        return isInRange;
    }

    @Override
    public void back()
    {
        // Does nothing for a SINA login that is embedded. Otherwise it marks the player out of the
        // room, and only when a socket is still open does it tear down the room and start the page
        // for enterMode.
        if (LanveriaApp.getLoginMethod() != LoginMethod.SINA
                || !LanveriaApp.getInstance().isSinaEmbedded())
        {
            com.lanveria.message.UserData.getInstance().inRoom = false;
            if (roomSocket != null)
            {
                roomSocket.close();
                roomSocket = null;
                getRoomSurface().clearAll();
                LanveriaApp.getInstance().clearRoomData();
                com.dorraro.message.RoomInfo.getInstance().roomLevel = 0;
                if (enterMode == ENTER_MODE_NORMAL)
                {
                    startActivity(new Intent(this, HallActivity.class));
                }
                else if (enterMode == ENTER_MODE_INTERACT)
                {
                    Route.toInteract(this);
                }
                else if (enterMode == ENTER_MODE_MARKET_BACK)
                {
                    Route.toMarket(this, EXTRA_ROOM_TO_MARKET_BACK);
                }
                else if (enterMode == ENTER_MODE_TUTORIAL)
                {
                    Intent intent = new Intent(this, TutorialActivity.class);
                    intent.putExtra("back", "room");
                    startActivity(intent);
                }
                else if (enterMode == ENTER_MODE_MATCH)
                {
                    startActivity(new Intent(this, MatchActivity.class));
                }
                else
                {
                    // The remaining modes use LanveriaApp.fromPage (1 interact, 2 billboard, 3
                    // hall list, anything else hall) and reset it to 0, so the next exit starts
                    // from a clean value.
                    if (LanveriaApp.fromPage == 1)
                    {
                        startActivity(new Intent(this, InteractActivity.class));
                    }
                    else if (LanveriaApp.fromPage == 2)
                    {
                        startActivity(new Intent(this, BillboardSubActivity.class));
                    }
                    else if (LanveriaApp.fromPage == 3)
                    {
                        startActivity(new Intent(this, HallListActivity.class));
                    }
                    else
                    {
                        startActivity(new Intent(this, HallActivity.class));
                    }
                    LanveriaApp.fromPage = 0;
                }
                finish();
            }
        }
    }

    /** 显示玩家信息弹窗 */
    public void showPlayerInfo(com.dorraro.message.SeatInfo seat)
    {
        // Opens the player panel only if more than 500 ms have passed since the panel was last
        // shown, which stops double taps from stacking popups.
        if (System.currentTimeMillis() - com.lanveria.entity.userinfo.UserInfoPanel.lastShowTime > 500L)
        {
            openPopupWindow(112, new PlayerInfoPopup(this, seat.getUserInfo()));
        }
    }

    /** 显示牌型弹窗 */
    public void showCardTypePopup(boolean focusable, int cardType)
    {
        // A cardType of 0 keeps the popup's default card type.
        if (!popupBlocked)
        {
            CardTypePopup cardTypePopup = new CardTypePopup(this);
            if (cardType != 0)
            {
                cardTypePopup.setCardType(cardType);
            }
            openPopupWindow(115, cardTypePopup, 0, 0, 0, focusable, 2131296281);
        }
    }

    /**
     * The native methods in this class are bound to the library loaded in the static block.
     */
    public native void clear();

    public native int create();

    public native byte[] decode(byte[] byteCode, int size);

    public void dismiss()
    {
        // Closes tracker event 100005 with return code 0, the platform uid and the end time in
        // seconds; only the last put passes true.
        com.lanveria.common.upload.EventTracker.get(100005).put(100005, "ret_code", Integer.valueOf(0), false,
                new int[0]);
        com.lanveria.common.upload.EventTracker.get(100005).put(100005, "platform_uid",
                com.lanveria.message.UserData.getInstance().getSitemid(), false, new int[0]);
        com.lanveria.common.upload.EventTracker.get(100005).put(100005, "end_time",
                Long.valueOf(System.currentTimeMillis() / 1000L), true, new int[0]);

        // The loading header and overlay backgrounds differ between a normal entry and a pre-room
        // entry.
        if (com.lanveria.message.UserData.getInstance().getPreRoomId() <= 0)
        {
            viewAnimator.load(findViewById(R.id.loading_header),
                    R.drawable.room_loading_header_bg);
            findViewById(R.id.overlay_layout).setBackgroundResource(
                    R.drawable.guide_header_bg2);
        }
        else
        {
            viewAnimator.load(findViewById(R.id.loading_header),
                    R.drawable.room_loading_header);
            viewAnimator.load(findViewById(R.id.overlay_layout),
                    R.drawable.room_guide_header);
        }
        // Removes both loaders, the waiting screen and the rotating loader, whichever exist,
        // before the table is revealed.
        if (this.overlayLayout != null && this.waitingView != null)
        {
            this.overlayLayout.removeView(this.waitingView);
            viewAnimator.release(waitingView);
            this.waitingView = null;
        }
        if (this.overlayLayout != null && this.loadingView != null)
        {
            this.overlayLayout.removeView(this.loadingView);
            this.loadingView = null;
        }
        this.popupLayer.setVisibility(View.VISIBLE);
        this.canvasView.setZOrderOnTop(true);
        this.canvasView.setVisibility(View.VISIBLE);
        this.canvasView.onWindowFocusChanged(true);
        // If showLowMoneyTip already set the latch to 1, the low-money tip appears now when the
        // balance is below the room minimum; otherwise the latch becomes 3.
        if (exitState == 1)
        {
            if (com.lanveria.message.UserData.getInstance().getMmoney() < com.dorraro.message.RoomInfo
                    .getInstance().getMinMoney())
            {
                showLowMoneyTip();
            }
        }
        else
        {
            exitState = 3;
        }
        com.lanveria.message.UserData.getInstance().inRoom = false;
        // Newbie mode only sets the voice tip text and current command; other modes send the demo
        // voice packet.
        if (com.lanveria.message.UserData.getInstance().getNewbieMode() == 1)
        {
            com.speex.manager.SpeexManager.tipResId = R.string.room_demo;
            com.speex.socket.SpeexConstants.currentCommand = 8194;
        }
        else
        {
            sendDemoSpeex();
        }
        // Forces level 1 for novice blinds before updateLandLabButton and the rest below read it.
        if (com.dorraro.message.RoomInfo.getInstance().getBlind() <= MoneyFormatter.noviceBlindMax)
        {
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 1;
        }
        updateLandLabButton();
        bindClickListeners();
        // From here on, orientation changes restart the surface instead of repeating the room
        // entry.
        initDone = false;
        com.lanveria.message.UserData.getInstance().setRoomReady(true);
        enterTime = System.currentTimeMillis();
        canTouch = true;
        updateTopButtons();
        // Room kind 0 outside newbie mode requests daily info when taskMode is not 1, or loads the
        // daily task list when taskMode is 1.
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                && com.lanveria.message.UserData.getInstance().taskMode != 1
                && com.lanveria.message.UserData.getInstance().getNewbieMode() != 1)
        {
            requestDailyInfo();
        }
        else if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                && com.lanveria.message.UserData.getInstance().taskMode == 1
                && com.lanveria.message.UserData.getInstance().getNewbieMode() != 1)
        {
            loadDailyTask(1);
        }
        // Pre-room entries switch to landscape and, once per instance, open the hint popup. The
        // hint counter kept in preferences is reset to 0 when the stored "yyyy-MM-dd" date differs
        // from today, and HintTask is scheduled 10 seconds later while fewer than 3 hints were
        // counted.
        if (com.lanveria.message.UserData.getInstance().getPreRoomId() > 0)
        {
            if (LanveriaApp.getInstance().isPortrait())
            {
                toggleOrientation();
            }
            if (!dailyHintShown)
            {
                dailyHintShown = true;
                ((ImageView) findViewById(R.id.room_avatar)).setBackgroundResource(R.drawable.room_avatar_bg2);
                openPopupWindow(
                        6219,
                        10,
                        new PreRoomHintPopup(this),
                        49,
                        0,
                        0,
                        false,
                        2131296282);
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = sdf.format(date);
                if (!BitmapLoader.getString("pre room hint date record:string", "").equals(dateString)) {
                    BitmapLoader.putString("pre room hint date record:string", dateString);
                    BitmapLoader.putInt("pre room hint times record:int", 0);
                }
                int times = BitmapLoader.getInt("pre room hint times record:int", 0);
                if (times < 3) {
                    new HintTask(this, 9695, null, times).post(10 * 1000);
                }
            }
        }
        else
        {
            // In an ordinary room the rule button, when present, gives its place to the card-type
            // button.
            if (this.ruleButton != null)
            {
                this.ruleButton.setVisibility(View.GONE);
                this.cardTypeButton.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.room_avatar)).setBackgroundResource(R.drawable.room_avatar_bg8);
            }
        }

    }

    /** 未就绪时屏蔽按键事件 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Returning true consumes every key, Back included, until the room has loaded.
        if (!canTouch)
        {
            return true;
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }
    }

    public native void encode(byte[] buffer, int size);

    /** 横屏时把拉霸信息放在列表中 */
    public void showLabaMessage(String content)
    {
        // Only in landscape and while not paused; portrait does not queue the tip.
        if (!LanveriaApp.getInstance().isPaused && LanveriaApp.getInstance().isLandscape())
        {
            int hintX = com.dorraro.config.land.LandTipConfig.getTipX();
            int hintY = com.dorraro.config.land.LandTipConfig.getTipY();
            com.dorraro.message.MessageBus.getInstance().addTip(
                    new com.dorraro.animation.TipAnimation(R.drawable.tips,
                            content, hintX, hintY));
        }
    }

    public void showChatMessage(String message)
    {
        // The last chat is recorded in either orientation, but the floating tip is queued only in
        // landscape.
        if (!LanveriaApp.getInstance().isPaused)
        {
            com.dorraro.message.MessageBus.getInstance().setLastChat(message);
          if (LanveriaApp.getInstance().isLandscape())
          {
              int hintX = com.dorraro.config.land.LandTipConfig.getTipX();
              int hintY = com.dorraro.config.land.LandTipConfig.getTipY();
              com.dorraro.message.MessageBus.getInstance().addTip(new com.dorraro.animation.TipAnimation(R.drawable.tips, message, hintX, hintY));
          }
        }
    }

    public void showToast(String message)
    {
        // Posts a ToastTask with code 125 instead of showing the toast directly.
        new ToastTask(this, 125, message).post();
    }

    public void requestTable(int from)
    {
        // The from value is carried to TableRequestCallback.
        roomRequest.requestTable(new TableRequestCallback(this, from));
    }

    public void loadDailyTask(int from)
    {
        // The manager is created lazily. From 3, the task button, reuses the cached list when it
        // holds at least two tasks and calls the callback's onSucceed directly; every other case
        // loads the tasks again.
        if (this.dailyTasks == null)
        {
            this.dailyTasks = new com.lanveria.entity.DailyTasks.DailyTaskManager(this);
        }
        if (from == 3)
        {
            this.dailyTaskRecords = this.dailyTasks.getTasks();
            if (this.dailyTaskRecords != null
                    && this.dailyTaskRecords.size() >= 2)
            {
                new DailyTaskCallback(this, from).onSucceed();
            }
            else
            {
                this.dailyTasks.load(
                        new DailyTaskCallback(this, from), "", 1);
            }
        }
        else
        {
            this.dailyTasks.load(new DailyTaskCallback(this, from), "", 1);
        }
    }

    /** 开始倒计时的宝箱 */
    public void startTreasureTimer(int timerRemain)
    {
        // The started flag is set before the task is posted, so a second call during the
        // countdown, or a call while finishing, returns without a second timer.
        if (com.dorraro.message.RoomInfo.getInstance().isTreasureStarted() || isFinishing())
        {
            return;
        }
        MobclickAgent.onEvent(this, "game_baoxiang", "倒计时宝箱");
        com.dorraro.message.RoomInfo.getInstance().setTreasureStarted(true);
        new TreasureTimerTask(this, 132, null, timerRemain).post();
    }

    public native byte[] getcontent();

    public void setSeatMap(HashMap seatHashMap)
    {
        this.seatMap = seatHashMap;
    }

    public void showFirstTip()
    {
        // Only the first bar is shown; showTipBar puts exactly one bar in the list.
        if (this.tipBars.size() > 0) {
            ((com.lanveria.common.TipBar) this.tipBars.get(0)).show();
        }
    }

    public native byte[] header(byte[] buffer, long userId);

    /** 退出房间 */
    public void leaveRoom()
    {
        // Does nothing without an open socket. Unlike back, it leaves inRoom and roomLevel as they
        // are and lets Route.leaveRoom choose the destination.
        if (roomSocket != null)
        {
            roomSocket.close();
            roomSocket = null;
            getRoomSurface().clearAll();
            LanveriaApp.getInstance().clearRoomData();
            Route.leaveRoom(this);
            finish();
        }
    }

    public void onSeatAction(int fromId, int toId, int fromSeat)
    {
        // Requires a seat. A target whose card-removed time is within 30 minutes gets a toast.
        // Otherwise a held prop "64" is spent: its count is decremented in the map returned by
        // getPropCounts, the animation plays, and the gift request is sent. With none held, room
        // kind 1 refuses with a toast and other rooms send a buyProp of type 7.
        if (!com.dorraro.message.RoomInfo.getInstance().isSeated())
        {
            String noTip = getString(R.string.room_seat_no);
            LanveriaApp.getInstance().showToast(noTip);
        }
        else if (toId > 0 && this.wasRecentlyShown(toId))
        {
            String cardTip = LanveriaApp.getInstance()
                    .getString(R.string.room_seat_cardremoved);
            LanveriaApp.getInstance().showToast(cardTip);
        }
        else
        {
            Integer giftNumber = (Integer) com.lanveria.message.UserData.getInstance()
                    .getPropCounts().get("64");
            int holdNum = ((giftNumber != null) ? ((Integer) giftNumber) : 0);
            if (holdNum > 0)
            {
                int giftType = com.dorraro.message.RoomInfo.getInstance().getMySeatId();
                // playInteractAnim takes fromId as the prop type, this player's seat id as the
                // start seat and fromSeat as the end seat.
                this.playInteractAnim(fromId, giftType, fromSeat);
                Map copyMap = com.lanveria.message.UserData.getInstance()
                        .getPropCounts();
                copyMap.put("64", holdNum - 1);
                sendGiftRequest(fromId, giftType, fromSeat);
            }
            else
            {
                if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1)
                {
                    String myGiftTip = getString(R.string.room_gift_cannotbuy);
                    LanveriaApp.getInstance().showToast(myGiftTip);
                }
                else
                {
                    getRoomSocket().buyProp(com.lanveria.message.UserData.getInstance().getTid(),
                            fromSeat, fromId, 0L, 7, "", 0);
                }
            }
        }

    }

    /** 播放互动动画 */
    public void playInteractAnim(int giftType, int giftAmount, int position)
    {
        // The path starts at a fixed point (180, 140 scaled) and ends 40 scaled X and 10 scaled Y
        // units before the target seat's display position, using the layout for the current
        // orientation.
        InteractiveGIFView interactView = new InteractiveGIFView(this);
        interactView.setPropType(giftType);
        interactView.setFromSeat(giftAmount);
        interactView.setToSeat(position);
        int endX, endY;
        if (LanveriaApp.getInstance().isPortrait())
        {
            endX = com.dorraro.config.port.PortConfig.getLayout().getSeatX(
                    com.dorraro.message.RoomInfo.getInstance().getSeatPosition(position))
                    - DimenUtil.scaleX(40);
            endY = com.dorraro.config.port.PortConfig.getLayout().getSeatY(
                    com.dorraro.message.RoomInfo.getInstance().getSeatPosition(position))
                    - DimenUtil.scaleY(10);
        }
        else
        {
            endX = com.dorraro.config.land.LandCoords.getSeatX(com.dorraro.message.RoomInfo.getInstance()
                    .getSeatPosition(position))
                    - DimenUtil.scaleX(40);
            endY = com.dorraro.config.land.LandCoords.getSeatY(com.dorraro.message.RoomInfo.getInstance()
                    .getSeatPosition(position))
                    - DimenUtil.scaleY(10);
        }

        interactView.useNewPath = true;// 互动动画采用新的方式
        interactView.setBounds(DimenUtil.scaleX(180), DimenUtil.scaleY(140),
                endX, endY);

        boolean isInnerRsp = false;
        int giftResType = 0;
        String giftResPath = null;
        // Prop types 1 to 6 use a built-in resource. Other types need a downloaded folder whose
        // move.gif is played from rootPath + folder + "/move.gif"; an empty folder name returns
        // before anything plays.
        if (giftType >= 1 && giftType <= 6)
        {
            giftResType = com.dorraro.config.PropConfig.getPropRes(giftType);
            isInnerRsp = false;
        }
        else
        {
            String pathName = com.lanveria.common.download.extinteractprops.InteractPropManager.getInstance().getPropDir(giftType);
            if (TextUtils.isEmpty(pathName)) {
                return;
            }
            giftResPath = new StringBuilder(
                    com.lanveria.common.download.DownloadConfig.rootPath)
                    .append(pathName)
                    .append(File.separator)
                    .append("move.gif")
                    .toString();
            isInnerRsp = true;
        }

        interactView.play(isInnerRsp, giftResType, giftResPath, 0);
    }

    /** 无条件跳转 */
    public void exitToIntent(Intent intent)
    {
        // inRoom is cleared in every case, but the room is torn down and the intent started only
        // when a socket is still open.
        com.lanveria.message.UserData.getInstance().inRoom = false;
        if (roomSocket != null)
        {
            roomSocket.close();
            roomSocket = null;
            getRoomSurface().clearAll();
            LanveriaApp.getInstance().clearRoomData();
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 0;
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Request 5554 reads a "succ" extra, where a null result counts as failure; request 100
        // treats result code 10 as success; request 151 with result 8888 shows a failure toast
        // unless the "resultCode" extra equals "0000". Other requests go to the superclass.
        if (requestCode == 5554)
        {
            if (data == null)
            {
                LanveriaApp.getInstance().showToast("对不起，支付失败。");
                StatUploader.report(10071, false);
            }
            else
            {
                boolean isSucc = data.getExtras().getBoolean("succ");
                if (isSucc)
                {
                    LanveriaApp.getInstance().showToast("支付成功，感谢您的购买。");
                    StatUploader.report(10070, false);
                    if (this.payPending)
                    {
                        StatUploader.report(23009, false,
                                "话付宝购买成功=1");
                    }
                    payPending = false;
                }
                else
                {
                    LanveriaApp.getInstance().showToast("对不起，支付失败。");
                    StatUploader.report(10071, false);
                }
            }
        }
        else if (requestCode == 100)
        {
            if (resultCode == 10)
            {
                StatUploader.report(10062, false);
                if (payPending)
                {
                    StatUploader.report(23009, false,
                            "mo9购买成功=1");
                }
                payPending = false;
            }
            else
            {
                StatUploader.report(10063, false);
            }
        }
        else if (requestCode == 151)
        {
            if (resultCode == 8888)
            {
                String result = data.getExtras().getString("resultCode");
                if (!result.equals("0000"))
                {
                    LanveriaApp.getInstance().showToast("短信支付失败");
                }
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 返回键的弹窗逻辑 */
    @Override
    public void onBackPressed()
    {
        // Ignored until the room has loaded.
        if (!this.canTouch)
        {
            return;
        }
        StatUploader.report(16246, false);
        if (com.lanveria.message.UserData.getInstance().firstRoomTracking)
        {
            StatUploader.report(10087, true);
        }
        String quitTip = "";
        leftButtonText = "";
        rightButtonText = "";
        com.dorraro.message.SeatInfo mySeat = (com.dorraro.message.SeatInfo) com.dorraro.message.MessageBus
                .getInstance().getSeat(com.dorraro.message.RoomInfo.getInstance().getMySeatId());
        // Quit text and button labels depend on whether the player has a seat, the room kind and,
        // for kind 0, fromPage (1, 2 or 3 pick their own texts, anything else the default). A
        // seated kind-0 player whose seat state is not 22, 2 or 0 while the game is running gets
        // the room_match texts; other kind-0 cases get room_quit texts.
        if (mySeat != null)
        {
            int myState;
            // The seat state is read under the seat's own lock, which other seat readers in this
            // class also take.
            synchronized (mySeat)
            {
                myState = mySeat.getState();
            }
            if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                    && com.dorraro.message.RoomInfo.getInstance().getMySeatId() > 0)
            {
                if (myState != 22
                        && myState != 2
                        && myState != 0
                        && !com.dorraro.message.RoomInfo.getInstance().isGameOver())
                {
                    quitTip = (LanveriaApp.fromPage == 1) ? (LanveriaApp.getInstance()
                            .getString(R.string.room_match_dealer))
                            : (LanveriaApp.fromPage == 2) ? (LanveriaApp.getInstance()
                                    .getString(R.string.room_match_rank))
                                    : (LanveriaApp.fromPage == 3) ? (LanveriaApp
                                            .getInstance().getString(
                                                    R.string.room_match_food))
                                            : (LanveriaApp.getInstance()
                                                    .getString(R.string.room_match_default));
                    leftButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_wait_quit);
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.sure);
                }
                else
                {
                    quitTip = (LanveriaApp.fromPage == 1) ? (LanveriaApp.getInstance()
                            .getString(R.string.room_quit_dealer))
                            : (LanveriaApp.fromPage == 2) ? (LanveriaApp.getInstance()
                                    .getString(R.string.room_quit_rank))
                                    : (LanveriaApp.fromPage == 3) ? (LanveriaApp
                                            .getInstance().getString(
                                                    R.string.room_quit_food))
                                            : (LanveriaApp.getInstance()
                                                    .getString(R.string.room_quit_default));
                    leftButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_wait_quit);
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.sure);
                }
            }
            else if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1
                    && com.dorraro.message.RoomInfo.getInstance().getMySeatId() > 0)
            {
                // Seated in room kind 1: rebuy mode 1 with a state other than 21 offers rebuy,
                // rebuy mode 1 with state 21 offers a free quit, and any other case offers
                // standing up.
                if (com.dorraro.message.MatchInfo.getInstance().getRebuyMode() == 1
                        && myState != 21)
                {
                    quitTip = LanveriaApp.getInstance().getString(
                            R.string.room_more_rebuy);
                    leftButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_wait_quit);
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_still_rebuy);
                }
                else if (com.dorraro.message.MatchInfo.getInstance().getRebuyMode() == 1
                        && myState == 21)
                {
                    quitTip = LanveriaApp.getInstance().getString(
                            R.string.room_free_quit);
                    leftButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_wait_quit);
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_confirm_quit);
                }
                else
                {
                    quitTip = LanveriaApp.getInstance().getString(
                            R.string.room_stand_quit);
                    leftButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_wait_quit);
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_still_quit);
                }
            }
            else if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1)
            {
                quitTip = LanveriaApp.getInstance().getString(
                        R.string.room_free_quit);
                leftButtonText = LanveriaApp.getInstance().getString(
                        R.string.room_wait_quit);
                rightButtonText = LanveriaApp.getInstance().getString(
                        R.string.room_confirm_quit);
            }
            else if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0)
            {
                quitTip = (LanveriaApp.fromPage == 1) ? (LanveriaApp.getInstance()
                        .getString(R.string.room_quit_dealer))
                        : (LanveriaApp.fromPage == 2) ? (LanveriaApp.getInstance()
                                .getString(R.string.room_quit_rank))
                                : (LanveriaApp.fromPage == 3) ? (LanveriaApp.getInstance()
                                        .getString(R.string.room_quit_food))
                                        : (LanveriaApp.getInstance()
                                                .getString(R.string.room_quit_default));
                leftButtonText = LanveriaApp.getInstance().getString(
                        R.string.room_wait_quit);
                // Kind 0 without a seat chooses the right button by canLeaveFree: a plain confirm,
                // or the room_pai_quit label.
                if (com.dorraro.message.RoomInfo.getInstance().canLeaveFree())
                {
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_confirm_quit);
                }
                else
                {
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_pai_quit);
                }
            }
        }
        else
        {
            if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1)
            {
                quitTip = LanveriaApp.getInstance().getString(
                        R.string.room_free_quit);
                leftButtonText = LanveriaApp.getInstance().getString(
                        R.string.room_wait_quit);
                rightButtonText = LanveriaApp.getInstance().getString(
                        R.string.room_confirm_quit);
            }
            else if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0)
            {
                quitTip = (LanveriaApp.fromPage == 1) ? (LanveriaApp.getInstance()
                        .getString(R.string.room_quit_dealer))
                        : (LanveriaApp.fromPage == 2) ? (LanveriaApp.getInstance()
                                .getString(R.string.room_quit_rank))
                                : (LanveriaApp.fromPage == 3) ? (LanveriaApp.getInstance()
                                        .getString(R.string.room_quit_food))
                                        : (LanveriaApp.getInstance()
                                                .getString(R.string.room_quit_default));
                leftButtonText = LanveriaApp.getInstance().getString(
                        R.string.room_wait_quit);
                if (com.dorraro.message.RoomInfo.getInstance().canLeaveFree())
                {
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_confirm_quit);
                }
                else
                {
                    rightButtonText = LanveriaApp.getInstance().getString(
                            R.string.room_pai_quit);
                }
            }
        }
        // In task mode a non-empty quit tip from DailyTaskManager replaces the text built above
        // and relabels the buttons to fetch the task or cancel.
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                && com.lanveria.message.UserData.getInstance().taskMode == 1
                && com.lanveria.message.UserData.getInstance().getNewbieMode() != 1)
        {
            if (!com.lanveria.entity.DailyTasks.DailyTaskManager.quitTip.equals(""))
            {
                quitTip = com.lanveria.entity.DailyTasks.DailyTaskManager.quitTip;
                rightButtonText = this
                        .getString(R.string.get_task_btn_txt);
                leftButtonText = this.getString(R.string.cancel);
            }
        }
        // hasUnfinishedTask also fills taskDesc and taskName, so it must run before getTaskDesc
        // and getTaskName are read. Both popups use id 113, which onConfigurationChanged leaves
        // open.
        boolean isUnfinished = hasUnfinishedTask();
        if (isUnfinished)
        {
            StatUploader.report(13107, false, "弹窗弹出次数=1");
            openPopupWindow(113, new TaskQuitPopup(this,
                    getTaskDesc(), getTaskName(),
                    leftButtonText, rightButtonText, new QuitCallbackA(this)));
        }
        else
        {
            openPopupWindow(113, new ConfirmPopup(this, 3, "",
                    quitTip, leftButtonText, rightButtonText, new QuitCallbackB(
                            this)));
        }

    }

    /** 按钮点击 */
    @Override
    public void onClick(View view)
    {
        // Branches are matched by view identity; most go through ClickGuard.isFastClick to drop
        // rapid repeat taps.
        if (view.equals(this.menuButton))
        {
            if (!ClickGuard.isFastClick())
            {
                if (com.lanveria.message.UserData.getInstance().firstRoomTracking)
                {
                    StatUploader.report(10089, true);
                }
                StatUploader.report(16249, false);
                MobclickAgent.onEvent(this, "game_menu", "菜单");
                openPopupWindow(9999, new RoomMenuPopup(this), 0, 0, 0,
                        2131296280);
            }
        }
        else if (view.equals(this.landLabButton))
        {
            // The confirm popup opens only in a level-1 room.
            if (com.dorraro.message.RoomInfo.getInstance().roomLevel == 1)
            {
                openPopupWindow(
                        268,
                        new ConfirmPopup(
                                this,
                                3,
                                "",
                                getString(R.string.mingpai_tip),
                                getString(R.string.quit),
                                getString(R.string.sure),
                                new LandLabCallback(this)));
            }
        }
        else if (view.equals(this.cardTypeButton))
        {
            if (!ClickGuard.isFastClick())
            {
                MobclickAgent.onEvent(this, "game_card_type", "当前牌型");
                StatUploader.report(13062, false);
                this.showCardTypePopup(true, 0);
            }
        }
        else if (view.equals(this.ruleButton))
        {
            if (!ClickGuard.isFastClick())
            {
                StatUploader.report(111403, false,
                        "必下房规则icon点击次数=1");
                openPopupWindow(951, new RoomRulePopup(this, null));
            }
        }
        else if (view.equals(this.shopButton))
        {
            if (!ClickGuard.isFastClick())
            {

                MobclickAgent.onEvent(this, "game-点击房间内商城", "房间内商城");
                StatUploader.report(18067, false, "房间内商城=1");
                com.lanveria.common.utils.AppSettings.recordPayEntry("房间内右上角的商城", true, false);
                // Logins other than SINA and FANTI open the shop confirm under REQ_SHOP; SINA and
                // FANTI logins start QuickPay with source 8, flag the payment as coming from the
                // room and record the start time on tracker 100026.
                if ((!LanveriaApp.getLoginMethod().equals(LoginMethod.SINA))
                        && (!LanveriaApp.getLoginMethod().equals(LoginMethod.FANTI)))
                {
                    openPopupWindow(REQ_SHOP, new ConfirmPopup(this, 3, "",
                            LanveriaApp.getInstance().getString(R.string.game_shop),
                            new ShopCallback(this)));
                }
                else
                {
                    StatUploader.report(10076, false);
                    StatUploader.report(11017, false);
                    com.lanveria.common.upload.EventTracker.get(100026).put(100026, "start_time",
                            Long.valueOf(System.currentTimeMillis() / 1000L), false, new int[0]);
                    com.lanveria.message.UserData.getInstance().payFromRoom = true;
                    com.lanveria.quickpay.QuickPay.getInstance().pay(this, 8);
                }
            }
        }
        else if (view.equals(this.shareButton))
        {
            // Sharing runs when SharePost is enabled or CURRENT_SID equals the literal shown; the
            // refresh timer is stopped first.
            if (com.lanveria.share.post.SharePost.isEnabled() || PHPCMDConstants.CURRENT_SID.equals("117"))
            {
                stopRefreshTimer();
                com.lanveria.share.ShareManager.getInstance().share(this);
                StatUploader.report(21021, false);
            }
        }
        else if (view.getId() == R.id.loading_avatar)
        {
            // Close button of the waiting screen: hides itself and its text and reports the entry
            // source. A logged-in player backs out; otherwise an in-flight request is aborted
            // right after back().
            closeButton.setVisibility(View.GONE);
            waitingText.setVisibility(View.GONE);
            if (com.lanveria.common.upload.StatFlags.fromQuickStart)
            {
                StatUploader.report(16261, false);
            }
            else if (com.lanveria.common.upload.StatFlags.fromRoomList)
            {
                StatUploader.report(16275, false);
            }
            if (loggedIn)
            {
                back();
            }
            else if (roomRequest.currentRequest != null)
            {
                back();
                roomRequest.currentRequest.abort();
            }
        }
        else if (view.equals(this.dealerButton))
        {
            if (!ClickGuard.isFastClick())
            {
                MobclickAgent
                        .onEvent(this, "Game-点击荷官",
                                "点击荷官");
                // Only in room kind 0, and only if more than 500 ms have passed since the dealer
                // popup was last shown.
                if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0)
                {
                    if (System.currentTimeMillis() - DealerPopup.lastShowTime > 500L)
                    {
                        openPopupWindow(3612, new DealerPopup(this), 49, 0, DimenUtil.scale(60));
                    }
                }
            }
        }
        else if (view.equals(this.chatButton))
        {
            if (!ClickGuard.isFastClick())
            {
                StatUploader.report(13063, false);
                // The chat popup is opened through a posted task, with one task class per screen
                // orientation.
                if (!this.chatPopup.isShowing())
                {
                    if (LanveriaApp.isLandscapeScreen(this))
                    {
                        new ChatOpenTask(this, 1103, null).post();
                    }
                    else
                    {
                        new ChatOpenTaskAlt(this, 1103, null)
                                .post();
                    }
                }
            }
        }
        else if (view.equals(this.taskButton))
        {
            if (!ClickGuard.isFastClick())
            {
                loadDailyTask(3);
            }
        }
        else if (view.equals(this.treasureView))
        {
            // Landscape passes the message-badge visibility and the unread count to TreasurePopup;
            // portrait uses the plain constructor with the coordinates swapped.
            if (LanveriaApp.isLandscapeScreen(this))
            {
                openPopupWindow(
                        179,
                        new TreasurePopup(this, this.messageCountText
                                .getVisibility() == View.VISIBLE ? true : false,
                                com.lanveria.message.UserData.getInstance().count),
                        0,
                        DimenUtil.scaleX(0),
                        DimenUtil.scaleY(423),
                        2131296286);
            }
            else
            {
                openPopupWindow(
                        179,
                        new TreasurePopup(this),
                        0,
                        DimenUtil.scaleY(2),
                        DimenUtil.scaleX(482),
                        2131296286);
            }
        }
        else if (view.equals(this.giftButton))
        {
            if (!ClickGuard.isFastClick())
            {
                StatUploader.report(18080, false, "礼盒按钮点击次数 =1");
                // Both branches call load(…, true) the same way; only the log text shows whether
                // pack info was already cached.
                if (this.giftPackDialog == null)
                {
                    this.giftPackDialog = new com.lanveria.giftpacks.GiftPackManager(this);
                }
                if ((this.giftPackDialog.packInfo != null)
                        && (this.giftPackDialog.packInfo.packs != null))
                {
                    Log.d("giftbox", "has get");
                    this.giftPackDialog.load(new GiftPackCallback(
                            this), true);
                }
                else
                {
                    Log.d("giftbox", "getting...");
                    this.giftPackDialog.load(new GiftPackCallback(
                            this), true);
                }
            }
        }
    }

    /** 横竖屏转换的处理 */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Before the superclass call: record the tiger and mail popups, close every popup except
        // ids 113, 144 and 189, refresh the screen metrics, and hide the portrait overlay when the
        // new orientation is landscape.
        recordTigerPopup();
        recordMailPopup();
        closePopupExceptSome(113, 144, 189);
        LanveriaApp.getInstance().refreshScreen();
        if (LanveriaApp.getInstance().isLandscape())
        {
            com.dorraro.surface.port.PortOverlay.hide();
        }
        super.onConfigurationChanged(newConfig);
        registerRoomListeners();
        // Only switches requested through toggleOrientation rebuild the layout. During the first
        // entry (initDone) the room entry runs again on the fresh views; after entry the new
        // surface is initialized, started and rewired instead.
        if (this.orientationChanged)
        {
            if (getRoomSurface() != null)
            {
                getRoomSurface().stopRender();
            }

            viewAnimator.release(findViewById(R.id.loading_header));
            if (LanveriaApp.getInstance().isPortrait())
            {
                resetScreenInfo();
            }
            setContentView(R.layout.room_main);
            if (com.lanveria.message.UserData.getInstance().getPreRoomId() <= 0)
            {
                viewAnimator.load(findViewById(R.id.loading_header),
                        R.drawable.room_loading_header_bg);
            }
            else
            {
                viewAnimator.load(findViewById(R.id.loading_header),
                        R.drawable.room_loading_header);
                viewAnimator.load(findViewById(R.id.overlay_layout),
                        R.drawable.room_guide_header);
                ((ImageView) findViewById(R.id.room_avatar))
                        .setBackgroundResource(R.drawable.room_avatar_bg2);
            }
            initViews();
            if (this.initDone)
            {
                enterRoomFlow();
            }
            else
            {
                this.popupLayer.setVisibility(View.VISIBLE);
                this.canvasView.setZOrderOnTop(true);
                this.canvasView.setVisibility(View.VISIBLE);
                getRoomSurface().init();
                getRoomSurface().setRunning(true);
                this.canvasView.onWindowFocusChanged(true);
                updateLandLabButton();
                this.enterTime = System.currentTimeMillis();
                bindClickListeners();
            }
        }
        // The portrait overlay is shown again when this player's seat has both card values
        // positive and the overlay is hidden.
        com.dorraro.message.SeatInfo mySeat = com.dorraro.message.SeatInfo.getMySeat();
        if (mySeat != null && mySeat.getFirstCard() > 0 && mySeat.getSecondCard() > 0
                && !com.dorraro.surface.port.PortOverlay.isShown())
        {
            com.dorraro.surface.port.PortOverlay.show();
        }
        WaitinTimeAnimation waitingTime = com.dorraro.message.MessageBus.getInstance()
                .getWaitingAnimation();
        if (waitingTime != null)
        {
            waitingTime.restart();
        }

        // The flag is cleared so a later configuration change without a toggle skips the rebuild.
        // Pending popups reopen last, after the buttons are set.
        this.orientationChanged = false;
        updateTopButtons();
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                && com.lanveria.message.UserData.getInstance().taskMode != 1
                && com.lanveria.message.UserData.getInstance().getNewbieMode() != 1)
        {
            showTigerButton();
        }
        else if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                && com.lanveria.message.UserData.getInstance().taskMode == 1
                && com.lanveria.message.UserData.getInstance().getNewbieMode() != 1)
        {
            updateDailyTaskBadge();
        }

        showPendingPopups();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Resets the seat offset, in-room flags and total play time before any room request is
        // made.
        com.lanveria.message.UserData.getInstance().setSeatOffset(DimenUtil.scaleX(75));
        com.lanveria.message.UserData.getInstance().inRoom = true;
        com.lanveria.message.UserData.getInstance().guideShown = false;

        com.lanveria.constants.PlayTimeStats.totalTime = 0L;

        // initDone is set before checkOrientationChanged. When that check toggles the orientation,
        // layout and entry are skipped here and onConfigurationChanged performs them with initDone
        // still true.
        this.setInitDone(true);
        boolean tempflag = checkOrientationChanged();
        this.chatPopup = new ChatPopup(this);
        if (getIntent().getIntExtra("tblindminAct", 0) != 0)
        {
            minBlindAct = getIntent().getIntExtra("tblindminAct", 0);
            maxBlindAct = getIntent().getIntExtra("tblindmaxAct", 0);
        }
        enterMode = getIntent().getIntExtra(EXTRA_FIND_ROOM, 0);
        isPreEntry = getIntent().getBooleanExtra("ispre", false);
        if (!tempflag)
        {
            setContentView(R.layout.room_main);
            initViews();
        }

        MobclickAgent.onEvent(this, "ac_toroom", "进入房间");
        if (com.lanveria.common.upload.StatFlags.fromInteract)
        {
            StatUploader.report(13061, false, "点击互动=成功进入房间");
        }

        com.lanveria.common.upload.StatFlags.enteredRoom = true;

        LanveriaApp.getInstance().isPaused = false;
        LanveriaApp.getInstance().isBackgroundChecked = false;
        this.loggedIn = false;
        // A restored instance keeps its earlier login flag.
        if (savedInstanceState != null)
        {
            this.loggedIn = savedInstanceState.getBoolean("ROOM_IS_LOGIN");
        }
        ActivityTracker.register(this, 1);
        // Hardware volume keys control the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        roomRequest = new PokerUpdateThread(this);
        huodongManager = new ManyHuoDongManager(this);

        // QQ logins get their socket in connect once the QQ session is ready.
        if (LanveriaApp.getLoginMethod() != LoginMethod.QQ)
        {
            roomSocket = new com.dorraro.socket.RoomSocket(this);
        }
        speexSocket = new com.speex.socket.SpeexSocket(this);
        speexHelper = new com.speex.socket.SpeexClient(this);

        seatTextMap = new HashMap();
        seatNameMap = new HashMap();
        seatStateMap = new HashMap();
        seatCardMap = new HashMap();
        seatMap = new HashMap();
        this.initRoomDialog();
        // roomRequest and the room socket are created above, before enterRoomFlow needs them.
        if (!tempflag)
        {
            enterRoomFlow();
        }

        com.lanveria.constants.PlayTimeStats.startTime = 0L;
        LanveriaApp.getInstance().setScene(2);
        playBackgroundMusic();
    }

    /** 销毁时的资源释放 */
    @Override
    protected void onDestroy()
    {

        // Releases the loaders, stops music, the pending task, the refresh timer and the progress
        // helper, closes the socket and clears the surface, then releases backgrounds and the
        // orientation config before releaseResources drops the voice and seat data.
        super.onDestroy();
        com.lanveria.common.upload.StatFlags.fromInteract = false;
        if (this.overlayLayout != null && this.waitingView != null)
        {
            this.overlayLayout.removeView(this.waitingView);
            viewAnimator.release(this.waitingView);
            this.waitingView = null;
        }
        lastTouchTime = 0;
        if (this.overlayLayout != null && this.loadingView != null)
        {
            this.overlayLayout.removeView(this.loadingView);
            this.loadingView = null;
        }
        com.lanveria.message.UserData.getInstance().roomActive = false;
        hideAllButtons();
        stopBgm();
        LanveriaApp.getInstance().isPaused = false;
        cancelPendingTask(true);
        stopRefreshTimer();
        if (this.progressHelper != null)
        {
            this.progressHelper.release();
        }
        mHandler.removeCallbacks(delayedRunnable);
        if (roomSocket != null)
        {
            roomSocket.close();
            roomSocket = null;
        }
        if (getRoomSurface() != null)
        {
            getRoomSurface().clearAll();
        }
        if (LanveriaApp.getInstance().isPortrait())
        {
            com.dorraro.config.port.PortConfig.release();
        }
        if (com.lanveria.message.UserData.getInstance().getPreRoomId() > 0)
        {
            viewAnimator.release(findViewById(R.id.overlay_layout));
        }
        viewAnimator.release(findViewById(R.id.loading_header));
        LanveriaApp.getInstance().setScene(0);
        LanveriaApp.getInstance().releaseRoom();
        releaseResources();
        TigerMachinePopup.isOpened = false;
    }

    @Override
    protected void onHandleBroadcast(int broadcastType, int extra, String content)
    {
        // Broadcast 503 sets push-pay state 2 and requests push pay before the superclass handles
        // the broadcast.
        if (broadcastType == 503)
        {
            com.lanveria.message.UserData.getInstance().setPushPayState(2);
            initPushPay();
        }
        super.onHandleBroadcast(broadcastType, extra, content);
    }

    /** 暂停时的一些状态缓存 */
    @Override
    protected void onPause()
    {
        // Marks the app paused, then does final cleanup only when the activity is finishing. Music
        // is paused and the tiger and mail popups are recorded in every case, so showPendingPopups
        // can restore them.
        super.onPause();
        LanveriaApp.getInstance().isPaused = true;

        registerRoomListeners();
        if (this.isFinishing())
        {
            if (getRoomSurface() != null)
            {
                getRoomSurface().stopRender();
            }
            if (this.batteryReceiver != null)
            {
                unregisterReceiver(this.batteryReceiver);
            }
            com.dorraro.message.MessageBus.getInstance().setLastChat("");
            LanveriaApp.getInstance().onRoomFinish();
            if (LanveriaApp.getInstance().isPortrait())
            {
                com.dorraro.surface.port.PortOverlay.hide();
            }
        }
        pauseBgm();
        recordTigerPopup();
        recordMailPopup();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // Sets resume flag 1 on LanveriaApp.
        LanveriaApp.getInstance().setResumeFlag(1);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Clears the paused flag, refreshes MessageBus and restarts the waiting animation, if any.
        LanveriaApp.getInstance().isPaused = false;
        WaitinTimeAnimation waitingTime = com.dorraro.message.MessageBus.getInstance()
                .getWaitingAnimation();
        com.dorraro.message.MessageBus.getInstance().refresh();
        if (waitingTime != null)
        {
            waitingTime.restart();
        }
        resumeBgm();
        // Popups recorded for restoration are closed here; showPendingPopups opens new ones when
        // the window regains focus.
        if (showTigerOnResume)
        {
            closePopupWindow(6648);
        }
        if (showMailOnResume)
        {
            closePopupWindow(9438);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The login flag is saved for onCreate to restore. An expanded tiger popup and a showing
        // mail popup are kept open and every other popup is closed; -1 is passed for a popup that
        // is not kept.
        super.onSaveInstanceState(outState);
        if (com.lanveria.message.UserData.getInstance().firstRoomTracking)
        {
            StatUploader.report(10088, true);
        }
        outState.putBoolean("ROOM_IS_LOGIN", this.loggedIn);
        int keepTigerId = -1;
        int keepMailId = -1;
        TigerMachinePopup ticketPop = (TigerMachinePopup) getPopupWindow(6648);
        if (ticketPop != null && ticketPop.isShowing() && ticketPop.isExpanded())
        {
            keepTigerId = 6648;
        }
        MailPopup mailPop = (MailPopup) getPopupWindow(9438);
        if (mailPop != null && mailPop.isShowing())
        {
            keepMailId = 9438;
        }
        closePopupExceptSome(keepTigerId, keepMailId);
    }

    /** 边缘拉霸更新参数 */
    @Override
    protected void onStart()
    {
        // Resizes the floating laba view to the stored orientation preference.
        super.onStart();
        updateLabaLayout();
    }

    @Override
    protected void onStop()
    {
        // Registers the room listeners again and unregisters this activity from ActivityTracker.
        super.onStop();
        registerRoomListeners();
        ActivityTracker.unregister();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The touch point is reset on ACTION_UP before dispatch. The method returns true whether
        // or not canTouch is set, so touches never fall through to the superclass.
        if (canTouch)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                com.dorraro.message.RoomInfo.getInstance().setTouchY(0);
                com.dorraro.message.RoomInfo.getInstance().setTouchX(0);
            }
            dispatchTouch(event);
        }
        return true;
    }

    @Override
    protected void onUserLeaveHint()
    {
        // Cancels LanveriaApp's check timer and marks the app paused when the user leaves the
        // screen.
        super.onUserLeaveHint();
        Logger.trace(this, "onUserLeaveHint");
        LanveriaApp.getInstance().checkTimer.cancel();
        LanveriaApp.getInstance().isBackgroundChecked = false;
        LanveriaApp.getInstance().isPaused = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // The first focus callback marks the player logged in, whatever state the login is in.
        if (!this.loggedIn)
        {
            this.loggedIn = true;
        }
        // A QQ login still missing its token or openId gets a blocking confirm popup (id 125)
        // while access is obtained.
        if (LanveriaApp.getLoginMethod() == LoginMethod.QQ)
        {
            if ((LanveriaApp.getInstance().getQQToken() == null)
                    || (LanveriaApp.getInstance().getQQOpenId() == null))
            {
                openPopupWindow(125, new ConfirmPopup(this, 1, LanveriaApp.getInstance()
                        .getApplicationContext()
                        .getString(R.string.login_accessing),
                        new QqLoginCallback(this)));
            }
        }
        if (hasFocus)
        {
            showPendingPopups();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void showChatBubble(int seatId, String message)
    {
        // Skipped while paused, for an unknown seat, or for a seat in state 21, which is read
        // under the seat's lock. The analytics event is sent before the receive filter, so
        // filtered chats are counted too.
        if (!LanveriaApp.getInstance().isPaused)
        {
            com.dorraro.message.SeatInfo hSeat = (com.dorraro.message.SeatInfo) com.dorraro.message.MessageBus
                    .getInstance().getSeat(seatId);
            if (hSeat != null)
            {
                synchronized (hSeat)
                {
                    if (hSeat.getState() == 21)
                    {
                        return;
                    }
                }
                int position = com.dorraro.message.RoomInfo.getInstance().getSeatPosition(
                        seatId);
                int hintX, hintY;
                if (LanveriaApp.getInstance().isPortrait())
                {
                    hintX = com.dorraro.config.port.PortConfig.getLayout()
                            .getChatX(position);
                    hintY = com.dorraro.config.port.PortConfig.getLayout()
                            .getChatY(position);
                }
                else
                {
                    hintX = com.dorraro.config.land.LandCoords.getChatX(position);
                    hintY = com.dorraro.config.land.LandCoords.getChatY(position);
                }
                MobclickAgent.onEvent(this, "game_chat", "聊天");
                if (canReceiveFrom(hSeat.getUid()))
                {
                    // A ChatBubbleListener for this seat is added to MessageBus with each bubble.
                    com.dorraro.message.MessageBus.getInstance().addListener(
                            new ChatBubbleListener(this, seatId));
                    if (LanveriaApp.getInstance().isPortrait())
                    {
                        com.dorraro.message.MessageBus
                                .getInstance()
                                .addBubble(new com.dorraro.animation.port.PortChatBubble(
                                        seatId,
                                        R.drawable.res_bg_t0,
                                        message, hintX, hintY));
                    }
                    else
                    {
                        // Landscape seats at positions 3 and 7 use their own bubble backgrounds;
                        // the rest use t0.
                        int bubbleRes = R.drawable.res_bg_t0;
                        if (position == 3)
                        {
                            bubbleRes = R.drawable.res_bg_t3;
                        }
                        else if (position == 7)
                        {
                            bubbleRes = R.drawable.res_bg_t2;
                        }
                        com.dorraro.message.MessageBus
                                .getInstance()
                                .addBubble(new com.dorraro.animation.land.LandChatBubble(
                                        seatId,
                                        bubbleRes,
                                        message, hintX, hintY));
                    }

                    com.dorraro.message.MessageBus.getInstance().setLastChat(message);
                }
            }
        }
    }

    /** 切换横竖屏,先关闭并记录需要恢复的弹窗 */
    public void toggleOrientation()
    {
        // The flag tells onConfigurationChanged to rebuild. Any showing tiger popup, expanded or
        // not, is recorded with state 1 so it reopens through a delayed retry, and is then closed;
        // popup 1394 is closed in every case.
        this.orientationChanged = true;

        TigerMachinePopup tigerPop = (TigerMachinePopup) getPopupWindow(6648);
        if (tigerPop != null && tigerPop.isShowing())
        {
            showTigerOnResume = true;
            tigerPopupState = 1;
            tigerPopupMode = LanveriaApp.getInstance().isLandscape() ? 1 : 0;
            tigerExpanded = tigerPop.isExpanded();

            closePopupWindow(6648);
        }
        closePopupWindow(1394);

        MailPopup mailPop = (MailPopup) getPopupWindow(9438);
        if (mailPop != null && mailPop.isShowing())
        {
            mailPopupState = 1;
            mailPopupMode = LanveriaApp.getInstance().isLandscape() ? 1 : 0;
            showMailOnResume = true;
            closePopupWindow(9438);
        }

        // The stored preference is written before the orientation request: 2 when switching to
        // landscape, 1 when switching to portrait. checkOrientationChanged and updateLabaLayout
        // read this value.
        if (LanveriaApp.getInstance().isPortrait())
        {
            BitmapLoader.putInt("is landscape or portrait:int", 2);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            StatUploader.report(10083, false);
        }
        else
        {
            BitmapLoader.putInt("is landscape or portrait:int", 1);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            StatUploader.report(10084, false);
        }
        updateLabaLayout();
    }

    public void enterRoomWithMode(int... isMarketBack)
    {
        // Newbie stats and the RoomConfig reset run even when no socket is open. A seated player
        // stands up before logging out.
        if (com.lanveria.message.UserData.getInstance().getNewbieMode() == 1)
        {
            uploadRoomEvent();
        }
        com.dorraro.config.RoomConfig.reset();
        if (this.roomSocket == null)
            return;
        this.isLeavingRoom = true;
        if (com.dorraro.message.RoomInfo.getInstance().isSeated())
        {
            roomSocket.standUp();
            roomSocket.logout();
        }
        else
        {
            roomSocket.logout();
        }
        // Calling with no argument gives an empty array and passing null is accepted; only a first
        // value of 1, 2 or 3 keeps the activity: touch is locked, loading views are hidden, the
        // surface stops, and the rotating loader is shown. Any other value shows the kicked
        // dialog.
        if (isMarketBack != null
                && isMarketBack.length > 0
                && (isMarketBack[0] == 1 || isMarketBack[0] == 2 || isMarketBack[0] == 3))
        {
            this.pendingRoomKey = "";
            com.lanveria.message.UserData.getInstance().setLeaving(true);
            canTouch = false;
            hideLoadingViews();
            if (isMarketBack[0] == 1)
            {
                seatRequestType = 1;
            }
            if (isMarketBack[0] == 2)
            {
                seatRequestType = 2;
            }
            getRoomSurface().setRunning(false);
            com.lanveria.message.UserData.getInstance().inRoom = true;
            isLeavingRoom = false;
            showRotatingLoader();
            lastTouchTime = 0;
        }
        else
        {
            LanveriaApp.getInstance().showExitDialog(this,
                    LanveriaApp.getInstance().getString(R.string.room_kicked));
        }
        // The round time is added to the total and zeroed, then the balance change since entry is
        // checked.
        com.lanveria.constants.PlayTimeStats.totalTime += com.lanveria.constants.PlayTimeStats.roundTime;
        com.lanveria.constants.PlayTimeStats.roundTime = 0L;
        checkMoneyChange();
    }

    public void registerPhpListener()
    {
        // Loads RoomConfigInfo with PhpRegisterListener as the callback.
        com.lanveria.common.utils.AppSettings.loadConfig(com.lanveria.php.pojo.RoomConfigInfo.class,
                new PhpRegisterListener(this));
    }

    public com.speex.socket.SpeexSocket getSpeexSocket()
    {
        // Locks on speexLock so callers see the socket set by setSpeexSocket.
        synchronized (this.speexLock)
        {
            return speexSocket;
        }
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    public boolean hasUnfinishedTask()
    {
        // Room kinds 1 and 2 have no tasks to finish. The task list is refreshed from the manager
        // when one exists; otherwise the last list is reused.
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1
                || com.lanveria.message.UserData.getInstance().getRoomKind() == 2)
        {
            return false;
        }
        else
        {
            if (dailyTasks != null)
            {
                taskList = dailyTasks.getTasks();
            }
            if (taskList != null && taskList.size() > 0)
            {
                for (int i = 0; i < taskList.size(); i++)
                {
                    Map temp = (Map) taskList.get(i);
                    // Tasks of type "kb" are skipped. For others, value is "current/target":
                    // "3/10" sets a remaining count of 7 and returns true, while "10/10" moves on
                    // to the next task. A value with fewer than two parts ends the search with
                    // false, and a non-numeric part makes parseInt throw NumberFormatException.
                    if (!"kb".equals(temp.get("type")))
                    {
                        String showInfo = this.getResources().getString(
                                R.string.task_task_uncomplete);
                        String value = (String) temp.get("value");
                        String[] str = value.split("/");
                        if (str.length < 2)
                        {
                            return false;
                        }
                        else
                        {
                            int current = Integer.parseInt(str[0]);
                            // In newbie mode the current count is taken from this player's seat
                            // play count rather than from the task value.
                            if (com.lanveria.message.UserData.getInstance().getNewbieMode() == 1)
                            {
                                com.dorraro.message.SeatInfo tmpSeatInfo = (com.dorraro.message.SeatInfo) com.dorraro.message.MessageBus
                                        .getInstance().getSeat(
                                                com.dorraro.message.RoomInfo
                                                        .getInstance().getMySeatId());
                                current = tmpSeatInfo.getPlayCount();
                            }
                            int target = Integer.parseInt(str[1]);
                            taskDesc = String.format(showInfo, (target - current));
                            taskName = "＂" + ((String) temp.get("title")) + "＂";
                            if (current != target)
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public String getTaskDesc()
    {
        return taskDesc;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public void reconnect()
    {
        // Tears down the old room as back does, creates a new room socket for non-QQ logins,
        // rebuilds the voice objects and seat maps only when either voice object is null, then
        // starts the entry flow again.
        com.lanveria.message.UserData.getInstance().inRoom = false;
        if (roomSocket != null)
        {
            roomSocket.close();
            roomSocket = null;
            getRoomSurface().clearAll();
            LanveriaApp.getInstance().clearRoomData();
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 0;

        }

        if (LanveriaApp.getLoginMethod() != LoginMethod.QQ)
        {
            roomSocket = new com.dorraro.socket.RoomSocket(this);
        }

        if (speexSocket == null || speexHelper == null)
        {
            speexSocket = new com.speex.socket.SpeexSocket(this);
            speexHelper = new com.speex.socket.SpeexClient(this);
            seatTextMap = new HashMap();
            seatNameMap = new HashMap();
            seatStateMap = new HashMap();
            seatCardMap = new HashMap();
            seatMap = new HashMap();
        }

        enterRoomFlow();
    }

    public void showLowMoneyTip()
    {
        // First call sets the latch to 1; a second call, with the latch already 1, posts
        // LowMoneyTask with code 117.
        if (exitState == 1)
        {
            new LowMoneyTask(this, 117, "").post();
        }
        else
        {
            exitState = 1;
        }
    }

    public com.dorraro.socket.RoomSocket getRoomSocket()
    {
        return roomSocket;
    }

    public com.dorraro.surface.RoomSurface getRoomSurface()
    {
        synchronized (this.surfaceLock)
        {
            return roomSurface;
        }
    }

    public void initRoomLevel()
    {
        // Room kind 1 gets the mobile title prefix and no level. Other rooms get level 1 to 4 from
        // the same blind thresholds as checkEntryFee; for example a blind above noviceBlindMax and
        // at most juniorBlindMax gives level 2. The title is the level prefix followed by the
        // table id.
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 1)
        {
            com.dorraro.message.RoomInfo
                    .getInstance()
                    .setRoomTitle(
                            LanveriaApp.getInstance()
                                    .getString(R.string.room_mobile_prefix)
                                    + com.lanveria.message.UserData.getInstance().getTid());
        }
        else if (com.dorraro.message.RoomInfo.getInstance().getBlind() <= MoneyFormatter.noviceBlindMax)
        {
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 1;
            com.dorraro.message.RoomInfo
                    .getInstance()
                    .setRoomTitle(
                            LanveriaApp.getInstance()
                                    .getString(R.string.room_level_prefix1)
                                    + com.lanveria.message.UserData.getInstance().getTid());
        }
        else if (com.dorraro.message.RoomInfo.getInstance().getBlind() <= MoneyFormatter.juniorBlindMax)
        {
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 2;
            com.dorraro.message.RoomInfo
                    .getInstance()
                    .setRoomTitle(
                            LanveriaApp.getInstance()
                                    .getString(R.string.room_level_prefix2)
                                    + com.lanveria.message.UserData.getInstance().getTid());
        }
        else if (com.dorraro.message.RoomInfo.getInstance().getBlind() <= MoneyFormatter.middleBlindMax)
        {
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 3;
            com.dorraro.message.RoomInfo
                    .getInstance()
                    .setRoomTitle(
                            LanveriaApp.getInstance()
                                    .getString(R.string.room_level_prefix3)
                                    + com.lanveria.message.UserData.getInstance().getTid());
        }
        else
        {
            com.dorraro.message.RoomInfo.getInstance().roomLevel = 4;
            com.dorraro.message.RoomInfo
                    .getInstance()
                    .setRoomTitle(
                            LanveriaApp.getInstance()
                                    .getString(R.string.room_level_prefix4)
                                    + com.lanveria.message.UserData.getInstance().getTid());
        }
        // Marks the level ready so updateTopButtons may request the room state as well.
        this.levelReady = true;
        requestRoomState();
    }

    public void showTigerButton()
    {
        // Shows the chat button and, in room kind 0, sets the chat badge from
        // RedDotConfig.showChatDot.
        this.chatButton.setVisibility(View.VISIBLE);
        if (com.lanveria.message.UserData.getInstance().getRoomKind() == 0)
        {
            if (com.lanveria.common.RedDotConfig.showChatDot)
            {
                chatBadgeText.setVisibility(View.VISIBLE);
            }
            else
            {
                chatBadgeText.setVisibility(View.GONE);
            }
        }
    }

    public void showPayPopup()
    {
        // Clears tigerPending and opens QuickPayPopup under id 168, the value of REQ_SHOP.
        this.tigerPending = false;
        openPopupWindow(168, new QuickPayPopup(this));
    }

    public void updateMessageCount()
    {
        // Landscape only. A positive count updates the text without making the view visible again;
        // a zero count hides it.
        if (LanveriaApp.isLandscapeScreen(this))
        {
            if (com.lanveria.message.UserData.getInstance().count > 0)
            {
                messageCountText.setText(new StringBuilder(String
                        .valueOf(com.lanveria.message.UserData.getInstance().count)).toString());

            }
            else
            {
                messageCountText.setVisibility(View.GONE);
            }
        }
    }

    public void sendDemoSpeex()
    {
        com.speex.socket.SpeexSocket speexSocket = getSpeexSocket();
        if (speexSocket != null)
        {
            // Sends voice command 4098 with user id, table id, nickname and two "demo" strings if
            // a voice socket exists; the login time is recorded either way.
            speexSocket.send((short) 4098,
                    com.lanveria.message.UserData.getInstance().getMid(),
                    com.lanveria.message.UserData.getInstance().getTid(),
                    com.lanveria.message.UserData.getInstance().getMnick(), "demo",
                    "demo");
        }
        com.speex.manager.SpeexManager.lastLoginTime = System.currentTimeMillis();
    }

    public void stopSpeex()
    {
        // Read through the synchronized getter before stopping.
        com.speex.socket.SpeexSocket speexSocket = this.getSpeexSocket();
        if (speexSocket != null)
        {
            speexSocket.stop();
        }
    }

    public void checkHandCardPopup()
    {
        // HandCardTask is posted only when neither the shop popup (REQ_SHOP) nor the
        // REQ_NATIVE_POPUP popup is showing.
        com.lanveria.common.BasePopup shopPop = getPopupWindow(REQ_SHOP);
        com.lanveria.common.BasePopup giftPop = this
                .getPopupWindow(REQ_NATIVE_POPUP);
        if ((shopPop != null && shopPop.isShowing())
                || (giftPop != null && giftPop.isShowing()))
        {

        }
        else
        {
            new HandCardTask(this, 9851, null).post();

        }
    }

    /** 猜手牌请求 */
    public void sendHandCard()
    {
        // Requires a seat and a blind above the novice cap and at or above the configured
        // hand-card minimum. With purchases left and money above the quota, the request is sent
        // with the seat id cast to byte; a blind of exactly 500000 adds an extra stat. With too
        // little money, checkHandCardPopup is tried instead.
        if (com.dorraro.message.RoomInfo.getInstance().isSeated()
                && com.dorraro.message.RoomInfo.getInstance().getBlind() > MoneyFormatter.noviceBlindMax
                && com.dorraro.message.RoomInfo.getInstance().getBlind() >= com.lanveria.message.ConfigData
                        .getInstance().getHandCardMinBlind())
        {
            if (com.lanveria.message.UserData.getInstance().handCardCount > 0)
            {
                if (com.lanveria.message.UserData.getInstance().getHandCardMoney() > com.lanveria.message.UserData
                        .getInstance().handCardQuota)
                {
                    this.roomSocket
                            .requestHandCard(com.lanveria.message.UserData.getInstance()
                                    .getTid(),
                                    (byte) com.dorraro.message.RoomInfo.getInstance()
                                            .getMySeatId(), com.lanveria.message.UserData
                                            .getInstance().getMid(),
                                    com.lanveria.message.UserData.getInstance().handCardQuota);
                    if (com.dorraro.message.RoomInfo.getInstance().getBlind() == 500000)
                    {
                        StatUploader.report(11078, false);
                    }
                    StatUploader.report(11210, false, "额度="
                            + com.lanveria.message.UserData.getInstance().handCardQuota);
                }
                else
                {
                    checkHandCardPopup();
                }
            }
            else
            {
                Logger.d("handcard", "未购买猜手牌");
            }
        }
    }

    /** 检查是否需要自动补充筹码 */
    public void checkAutoBuyIn()
    {
        // autoBuyIn is cleared on every path. A rebuy is sent only when the chips (match chips in
        // a match) fall below the minimum buy-in: with a minimum of 2000 and 1500 chips the saved
        // amount is rebought and zeroed, and with 2500 chips BuyInFailTask is posted instead.
        com.dorraro.message.SeatInfo mySeat = com.dorraro.message.SeatInfo.getMySeat();
        if (mySeat == null)
        {
            com.lanveria.message.UserData.getInstance().autoBuyIn = false;
        }
        else
        {
            synchronized (mySeat)
            {
                if (com.dorraro.message.RoomInfo.getInstance().isSeated()
                        && com.lanveria.message.UserData.getInstance().getRoomKind() == 0
                        && com.lanveria.message.UserData.getInstance().autoBuyIn)
                {
                    if ((com.dorraro.message.RoomInfo.getInstance().isMatch()
                            ? com.dorraro.message.RoomInfo.getInstance().getMatchChips()
                            : mySeat.getChips()) < com.dorraro.message.RoomInfo.getInstance().getMinBuyIn())
                    {
                        roomSocket.rebuy(com.lanveria.message.UserData.getInstance().autoBuyInAmount);
                        com.lanveria.message.UserData.getInstance().autoBuyIn = false;
                        com.lanveria.message.UserData.getInstance().autoBuyInAmount = 0L;
                    }
                    else
                    {
                        com.lanveria.message.UserData.getInstance().autoBuyIn = false;
                        new BuyInFailTask(this, 115, null).post();
                    }
                }
                else
                {
                    com.lanveria.message.UserData.getInstance().autoBuyIn = false;
                }
            }
        }
    }

    public AudioTrack getAudioTrack()
    {
        return audioTrack;
    }

    public HashMap getSeatMap()
    {
        return seatMap;
    }

    public void releaseResources()
    {
        // Stops the voice socket, interrupts the landscape surface's draw and logic threads if
        // they exist, and drops the voice protocol objects and seat maps.
        if (this.getSpeexSocket() != null)
        {
            stopSpeex();
        }
        if (surfaceView != null && surfaceView instanceof com.dorraro.surface.land.LandRoomSurface)
        {
            if (((com.dorraro.surface.land.LandRoomSurface) surfaceView)
                    .getDrawThread() != null)
            {
                ((com.dorraro.surface.land.LandRoomSurface) surfaceView)
                        .getDrawThread().interrupt();
            }
            if (((com.dorraro.surface.land.LandRoomSurface) surfaceView)
                    .getLogicThread() != null)
            {
                ((com.dorraro.surface.land.LandRoomSurface) surfaceView)
                        .getLogicThread().interrupt();
            }
        }
        speexProtocolA = null;
        speexProtocolB = null;
        speexProtocolC = null;
        seatTextMap = null;
        seatNameMap = null;
        seatStateMap = null;
        seatCardMap = null;
        seatMap = null;
    }

    public com.lanveria.entity.tigermachine.TigerMachine getTigerMachine()
    {
        // Created on first use and cached for the life of the activity.
        if (tigerMachine == null)
        {
            tigerMachine = new com.lanveria.entity.tigermachine.TigerMachine(this);
        }
        return tigerMachine;
    }

    public com.lanveria.entity.gift.GiftManager getGiftManager()
    {
        // Created on first use, like the tiger machine.
        if (giftManager == null)
        {
            this.giftManager = new com.lanveria.entity.gift.GiftManager(this);
        }
        return giftManager;
    }

    public boolean isInitDone()
    {
        return initDone;
    }

    public boolean checkOrientationChanged()
    {
        boolean isChanged = false;
        // Compares the stored orientation preference (default 2) with the app's orientation
        // setting and toggles when they differ; the result tells onCreate to defer layout and
        // entry to onConfigurationChanged.
        int isLandOnResume = BitmapLoader.getInt("is landscape or portrait:int", 2);
        if (LanveriaApp.getInstance().getOrientationSetting() != isLandOnResume)
        {
            toggleOrientation();
            isChanged = true;
        }
        return isChanged;
    }

    public void showTipBar()
    {
        // Each call replaces the list with a single TipBar at (0, 5 scaled) holding the mingpai
        // rule text for 2000 ms, then shows it.
        this.tipBars = new ArrayList();
        final com.lanveria.common.TipBar tipBar = new com.lanveria.common.TipBar(this.rootLayout, DimenUtil.scaleX(0),
                DimenUtil.scaleY(5), new TipCallback(this), 2000L,
                LanveriaApp.getInstance().getResources().getString(R.string.mingpai_rule));
        this.tipBars.add(tipBar);
        showFirstTip();
    }

    public void requestRoomState()
    {
        // Posts RequestStateTask instead of requesting directly.
        new RequestStateTask(this, 0x171, null).post();
    }

    public void startRefreshTimer()
    {
        // Posts the start task, then schedules RefreshTimerTask on the Timer's own background
        // thread, first after 100 ms and then every 500 ms. A cancelled Timer cannot be scheduled
        // again, so a new one is made on each start.
        if (!refreshTimerRunning)
        {
            refreshTimerRunning = true;
            new RefreshStartTask(this, 2581, null).post();
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTimerTask(this), 100L, 500L);
        }
    }

    public void stopRefreshTimer()
    {
        // Cancels the timer, posts the stop task and clears the flag; it does nothing when the
        // timer is not running.
        if (refreshTimerRunning)
        {
            if (refreshTimer != null)
            {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            new RefreshStopTask(this, 2583, null).post();
            refreshTimerRunning = false;
        }
    }

    public void updateDailyTaskBadge()
    {
        // Shows the task button, and the badge with the new-task count only when the manager
        // exists and reports more than zero.
        this.taskButton.setVisibility(View.VISIBLE);
        if (this.dailyTasks != null && this.dailyTasks.getNewCount() > 0)
        {
            this.taskBadgeText.setVisibility(View.VISIBLE);
            this.taskBadgeText.setText(new StringBuilder(String
                    .valueOf(this.dailyTasks.getNewCount())).toString());
        }
        else
        {
            this.taskBadgeText.setVisibility(View.GONE);
        }
    }

    public void requestDailyInfo()
    {
        // Sends the daily-info request with DailyInfoCallback bound to this activity.
        roomRequest.requestDailyInfo(new DailyInfoCallback(this));
    }

}
