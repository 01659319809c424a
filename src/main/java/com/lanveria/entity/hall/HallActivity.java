/*
 * Runs the main lobby screen shown after login. onCreate leaves at once for the login screen when
 * there is no session, meaning member id and money are both 0. Otherwise it builds the views,
 * attaches one shared click listener and either plays a first-run animation or starts the hall
 * services. startHallServices branches on LanveriaApp.fromLogin: a fresh login restarts the socket
 * service and requests login data, while other entries load gift packs and start the background
 * tasks directly. Most player state is read from the MessageManager2 singleton, also held as
 * userData. Nearly every navigation method starts another activity and finishes this one, and
 * popups are opened and closed by integer id.
 */
package com.lanveria.entity.hall;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.DeviceUtil;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.ContentPage;
import com.lanveria.common.FileHelper;
import com.lanveria.common.ForcePushActivity;
import com.lanveria.common.Logger;
import com.lanveria.common.MedalDataLoader;
import com.lanveria.common.MoneyFormatter;
import com.lanveria.common.PaintPool;
import com.lanveria.common.PopupQueue;
import com.lanveria.common.ShareHelper;
import com.lanveria.common.StartupNoticeHelper;
import com.lanveria.common.download.extinteractprops.InteractPropsDownloader;
import com.lanveria.common.upload.StatTracker;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.upload.UploadFlags;
import com.lanveria.common.utils.BitmapCropUtil;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.NotificationHelper;
import com.lanveria.common.utils.PageMonitor;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.utils.RoundCornerUtil;
import com.lanveria.common.utils.Route;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.entity.DailyTasks.DailyTasksActivity;
import com.lanveria.entity.DailyTasks.NewPlayerTasksActivity;
import com.lanveria.entity.billboard.BillboardActivity;
import com.lanveria.entity.checkversion.CheckVersionActivity;
import com.lanveria.entity.hall.anim.HallAnimator;
import com.lanveria.entity.halllist.HallListActivity;
import com.lanveria.entity.huodong.ManyGameHuoDongActivity;
import com.lanveria.entity.huodong.NewHuoDongCenter2Activity;
import com.lanveria.entity.interact.InteractActivity;
import com.lanveria.entity.match.MatchActivity;
import com.lanveria.entity.message.MessageCenterActivity;
import com.lanveria.entity.userinfo.UserInfoActivity;
import com.lanveria.entity.pushpay.PushManager2;
import com.lanveria.entity.sound.GameManager;
import com.lanveria.entity.zxing.ScanLoginHandler;
import com.lanveria.giftpacks.GiftPacksManager;
import com.lanveria.ingot.IngotCenterActivity;
import com.lanveria.ingot.IngotConfig;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageConfig;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.pojo.UserBean;
import com.lanveria.tutorial.entity.TutorialState;
import com.igexin.sdk.PushManager;
import com.message.socket.Msg_SocketService;
import com.solratro.AddTypeDialog;
import com.solratro.ConfirmPopupWindow;
import com.solratro.ErrorPopupWindow;
import com.solratro.GameResultTipsPopup;
import com.solratro.HallGuidePopup;
import com.solratro.HallTipPopup;
import com.solratro.LoginPopupCallback;
import com.solratro.LoginPopupWindow;
import com.solratro.SlipChangeListener;
import com.dorraro.RoomActivity;
import com.dorraro.message.CountTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HallActivity extends LanveriaActivity {
    /**
     * Created in onCreate before initViews. It issues the network requests, and each request gets
     * a callback object built around this activity.
     */
    HallPresenter presenter;
    /**
     * Built in startHallServices. On a fresh login it is stopped and started again.
     */
    public Intent socketIntent;
    private ImageView backgroundView;
    private Button btnTopA;
    private Button btnTopB;
    public Button btnFirst;
    public Button btnExtra = null;
    Button btnMenu;
    ViewGroup menuPanel;
    private ImageView menuIcon;
    private ViewGroup entryCharge;
    private ViewGroup entryShop;
    ImageView activityBadge;
    private ViewGroup entryMatch;
    private ImageView chatBadge;
    private ViewGroup entryTasks;
    private ViewGroup entryInteract;
    private ImageView taskBadge;
    ImageView entryUserInfo;
    private ViewGroup iconLeft;
    private ViewGroup promoPanel;
    private ViewGroup entryMessage;
    private ImageView iconRight;
    private ImageView iconFarRight;
    ImageView giftIcon;
    private ViewGroup bottomPanel;
    private ImageView vipIcon;
    private ProgressBar messageProgress;
    private TextView messageCount;
    private TextView moneyText;
    private ViewGroup entryIngot;
    private ImageView ingotIcon;
    private TextView rankText;
    private ImageView sidLogo;
    ImageView bankruptIcon;
    private ViewGroup contentContainer;
    /**
     * Content page attached when headerMode is 0. loadActivityData shows cached banners through
     * it.
     */
    ForcePushPopupTask headerViewA;
    private HeaderView headerViewB;
    /**
     * Picks the header page in showHeaderView: 0 shows headerViewA, 1 shows headerViewB, and any
     * other value attaches nothing. The default is 1.
     */
    int headerMode = 1;
    public ImageView avatarView;
    public TextView tipText;
    private TextView nickName;
    private ImageView animatedIcon;
    private ViewGroup hallContainer;
    private HallClickListener clickListener;
    private Animation menuInAnim;
    private Animation menuOutAnim;
    private Animation panelInAnim;
    private Animation panelOutAnim;
    private LoginPopupCallback loginPopup;
    /**
     * Always the MessageManager2 singleton. It is assigned in onCreate after the session check and
     * before initViews and init, which read it.
     */
    MessageManager2 userData;
    private ScanLoginHandler scanHelper = null;
    public static boolean sNeedRefresh = false;
    /**
     * Static, so the room-notice check in onWindowFocusChanged runs once per process, not once per
     * hall instance.
     */
    private static boolean sFirstWindowFocus = true;
    /**
     * Ids passed to openPopupWindow, removePopupId and closePopupExceptSome. A popup opened under
     * an id is later found, removed or kept by that same id.
     */
    public final int popupCode208 = 208, popupCode188 = 188, popupCode103 = 103, popupCode104 = 104, popupCode105 = 105, popupCode106 = 106,
            popupCode126 = 126, popupCode133 = 133, popupCode200 = 200, popupCode201 = 201, popupCode138 = 138, popupCode139 = 139,
            popupCode180 = 180, popupCode192 = 192, popupCode356 = 356, popupCode357 = 357, popupCode358 = 358, popupCode359 = 359,
            popupCode195 = 195, popupCode333 = 333, popupCode196 = 196, popupCode197 = 197, popupCode198 = 198, popupCode199 = 199,
            popupCode200b = 200;
    /**
     * Static and cleared in startHallServices right before the push SDK is initialized, so
     * initialize runs at most once per process.
     */
    private static boolean sPushInitialized = true;// 为 true 时尚需初始化个推 SDK
    /**
     * Static wall-clock time in ms of the last hall-list and config sync. startBackgroundTasks
     * syncs again only on a fresh login or when at least 40000 ms have passed since this time.
     */
    private static long sLastSyncTime = 0;
    public static final int REQUEST_CODE_GALLERY = 101;
    /**
     * Same stat id that back() reports when the exit popup appears.
     */
    public static final int EXIT_STAT_ID = 16288;
    public static final String IS_LOGIN_KEY = "is_login";
    public ArrayList pendingList = new ArrayList();
    public int selectedTab = 0;
    public int currentPage;
    public int pageCount;
    public List itemList = new ArrayList();
    public ArrayList bannerList = new ArrayList();
    public Map extraMap = new HashMap();
    public String pendingUrl = "";
    /**
     * Passed to LanveriaApp.isThrottled in refreshHallData as a window of 60000 ms.
     */
    private long refreshInterval2 = 60000;
    public int loadMode = 1;
    boolean isExisthuodong = false;
    /**
     * Alpha animation from fully opaque to half opaque.
     */
    Animation fadeAnimation = new AlphaAnimation(1, 0.5f);
    /**
     * Read from the "addtype" intent extra in onCreate. Values 4 and 5 trigger either a login
     * start or an AddTypeDialog on the first window focus.
     */
    private int addType = 0;
    /**
     * Guards the one-time block in onWindowFocusChanged so the error dialog and addType handling
     * run only on the first focus change.
     */
    private boolean firstResume = true;
    private boolean popupNeedsReshow = false;// 是否开启登录pop,配置改变
    /**
     * True while the first-run HallAnimator plays. It holds off music, frame animations, focus
     * handling and startHallServices until LaunchAnimationEndTask runs.
     */
    boolean launchAnimating;
    private boolean firstWindowFocus = true;
    GiftPacksManager giftPacksDialog = null;
    /**
     * At most one countdown runs: any old timer is cancelled before a new one is made, and the
     * timer is cancelled again in onDestroy.
     */
    private CountDownTimer bankruptTimer;
    /**
     * Set by updateBankruptView. init reads it to dim the avatar again after setAvatar has
     * replaced the drawable.
     */
    boolean isBankrupt = false;
    private ShareHelper shareHelper;
    private Handler mHandler = new Handler();
    private RelativeLayout animationLayout;
    private PageMonitor pageMonitor = new PageMonitor();
    private ExitParams exitParams;
    /**
     * Makes showMenuPanel and hideMenuPanel idempotent: each acts only when the state actually
     * changes.
     */
    private boolean menuOpen = false;
    /**
     * Lazily created in showPushPayDialog. It is separate from the pushmanager used for message
     * and pay checks.
     */
    private PushManager2 pushPayHelper = null;
    HallTipPopup tipPopup = null;
    HallGuidePopup guidePopup = null;


    /**
     * Clears the container before adding, so it only ever holds the view of the page being shown.
     */
    private void showContentView(ContentPage contentBean) {
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        View contentView = contentBean.getContentView();
        contentContainer.addView(contentView);

    }

    /**
     * Does nothing when the activity is finishing, a version check is running, or lastStatus is -1
     * or -2. onWindowFocusChanged treats those two statuses as a normal login. The dialog cannot
     * be cancelled, so the user must pick a button. The confirm listener gets the phone and the
     * cancel listener gets the status.
     */
    private void showErrorDialog(String msg, final int status, final String phone) {
        if (isFinishing() || CheckVersionActivity.isChecking || LanveriaApp.lastStatus == -1 || LanveriaApp.lastStatus == -2) {
            return;
        }
        StatUploader.report(10098, false);
        new AlertDialog.Builder(this).setTitle(2131231106).setMessage(msg)
                .setPositiveButton(2131231107, new ErrorDialogConfirmListener(this, phone))
                .setNegativeButton(2131230742, new ErrorDialogCancelListener(this, status))
                .setCancelable(false).create().show();
    }

    /**
     * Must run after setContentView because every lookup is by layout id. bindClickListeners and
     * init both use the fields set here, so it has to run before them.
     */
    private void initViews() {
        pageMonitor.setBackgroundRes(findViewById(2131493331), 2130838027);
        pageMonitor.setBackgroundRes(findViewById(2131493354), 2130838032);
        animatedIcon = (ImageView) findViewById(2131493355);

        btnTopA = (Button) findViewById(2131493351);
        btnTopB = (Button) findViewById(2131493352);
        btnMenu = (Button) findViewById(2131493353);

        menuPanel = (ViewGroup) findViewById(2131493341);
        menuIcon = (ImageView) findViewById(2131493348);
        entryCharge = (ViewGroup) findViewById(2131493361);
        entryShop = (ViewGroup) findViewById(2131493363);
        activityBadge = (ImageView) findViewById(2131493365);
        entryMatch = (ViewGroup) findViewById(2131493366);
        chatBadge = (ImageView) findViewById(2131493368);
        entryTasks = (ViewGroup) findViewById(2131493369);
        entryInteract = (ViewGroup) findViewById(2131493371);
        taskBadge = (ImageView) findViewById(2131493373);
        entryUserInfo = (ImageView) findViewById(2131493374);

        iconLeft = (ViewGroup) findViewById(2131493340);
        promoPanel = (ViewGroup) findViewById(2131493342);
        entryMessage = (ViewGroup) findViewById(2131493344);
        iconRight = (ImageView) findViewById(2131493343);
        iconFarRight = (ImageView) findViewById(2131493345);
        giftIcon = (ImageView) findViewById(2131493360);
        bottomPanel = (ViewGroup) findViewById(2131493356);
        backgroundView = (ImageView) findViewById(2131493332);
        vipIcon = (ImageView) findViewById(2131493333);
        nickName = (TextView) findViewById(2131493336);
        messageProgress = (ProgressBar) findViewById(2131493349);
        messageCount = (TextView) findViewById(2131493350);
        moneyText = (TextView) findViewById(2131493339);
        entryIngot = (ViewGroup) findViewById(2131493346);
        ingotIcon = (ImageView) findViewById(2131493347);
        rankText = (TextView) findViewById(2131493357);

        sidLogo = (ImageView) findViewById(2131493334);

        // Chooses the logo drawable by current SID. SIDs "122" and "93" share one drawable, and
        // any other SID keeps the layout's default background.
        if (PHPCMDConstants.CURRENT_SID.equals("79")) {
            sidLogo.setBackgroundResource(2130838021);
        } else if (PHPCMDConstants.CURRENT_SID.equals("117")) {
            sidLogo.setBackgroundResource(2130838673);
        } else if (PHPCMDConstants.CURRENT_SID.equals("122")) {
            sidLogo.setBackgroundResource(2130838539);
        } else if (PHPCMDConstants.CURRENT_SID.equals("93")) {
            sidLogo.setBackgroundResource(2130838539);
        }
        bankruptIcon = (ImageView) findViewById(2131493335);
        contentContainer = (ViewGroup) findViewById(2131493358);
        // Both header pages are built here, but showHeaderView attaches only the one that
        // headerMode selects.
        headerViewA = new ForcePushPopupTask(this, 2130903150);
        hallContainer = (ViewGroup) findViewById(2131493359);
        headerViewB = new HeaderView(this, 2130903123);
        showHeaderView();
        updateMenuVisibility();
        // The "automatic" preference defaults to true when it has never been stored.
        MessageManager2.getInstance().setAutomatic(PreferenceUtils.getBoolean("automatic", Boolean.valueOf(true)));
    }

    /**
     * Loads both animations on first use and reuses them. The listener is set only on the panel's
     * exit animation. The menu button is made visible right away so it animates back in while the
     * panel animates out.
     */
    final void hideMenuPanel() {
        if (menuOpen) {
            menuOpen = false;
            if (panelOutAnim == null) {
                panelOutAnim = AnimationUtils.loadAnimation(HallActivity.this, 2130968600);
                panelOutAnim.setAnimationListener(new MenuPanelHideListener(this));
            }
            if (panelInAnim == null) {
                panelInAnim = AnimationUtils.loadAnimation(HallActivity.this, 2130968599);
            }
			menuPanel.startAnimation(panelOutAnim);
			btnMenu.startAnimation(panelInAnim);
			btnMenu.setVisibility(View.VISIBLE);
		}
    }

    private void checkStartupNotice() {
        StartupNoticeHelper.check(this, "", true, new StartupNoticeCallback(this));
    }

    /**
     * Caps the stored count at 10. For example, a stored 9 becomes 10 and is saved, while a stored
     * 10 is left as it is with no write.
     */
    private void increaseLoginTimes() {
        int loginTimes = BitmapLoader.getInt("login_times", 0);
        if (loginTimes < 10) {
            loginTimes++;
            BitmapLoader.putInt("login_times", loginTimes);
        }
    }

    /**
     * Reads the "SaveImage" extra. A value of 1 means a new avatar was stored under "UserImage":
     * it is set on userData, persisted and uploaded, and the upload is skipped when the file path
     * is null. A value of 2 shows a toast, and the default 0 does nothing. needSavePhoto uses the
     * same status codes.
     */
    private void restoreSavedImage() {
        int saveImageType = getIntent().getIntExtra("SaveImage", 0);
        if (1 == saveImageType) {
            Bitmap bitmap = BitmapLoader.loadBitmap("UserImage");
            if (bitmap != null) {
                userData.setAvatarBitmap(bitmap);
                userData.saveAvatarBitmap(bitmap);
                String imagePath = BitmapLoader.getBitmapPath("UserImage");
                if (imagePath != null) {
                    presenter.uploadAvatar(imagePath);
                }
            }
        } else if (2 == saveImageType) {
            LanveriaApp.getInstance().showInfoToastDefault(getString(2131231863));
        }
    }

    /**
     * Loads the medal data only while the "pulled_medal_xml" flag is false, which is also its
     * default.
     */
    private void checkMedalData() {
        boolean medalRead = PreferenceUtils.getBoolean("pulled_medal_xml", Boolean.valueOf(false));
        Logger.i("******", "是否需要重新更新成就数据库" + medalRead);
        if (!medalRead) {
            MedalDataLoader.load(this);
        }
    }

    /**
     * Reopens the login popup in error mode, then clears the flag so this happens only once.
     */
    private void restorePopupAfterConfigChange() {
        if (popupNeedsReshow) {
            showLoginPopup(true);
            popupNeedsReshow = false;
        }
    }

    /**
     * Called only for players who are not on their first login. When the pending flag is 1, it
     * posts a popup task with popupCode195 and a delay argument of 300.
     */
    private void runPendingTask() {
        if (MessageManager2.getInstance().getPendingPopupFlag() == 1) {
            new PendingPopupTask(this, popupCode195, "").post(300);
        }
    }

    /**
     * Posts a notification only when the notify flag is 1 and both the tip and the url are
     * non-null and non-empty.
     */
    private void showNotificationIfNeeded() {
        int needPush = MessageManager2.getInstance().getNotifyFlag();
        String tip = MessageManager2.getInstance().getNotifyTip();
        String url = MessageManager2.getInstance().getNotifyUrl();
        if (needPush == 1 && tip != null && !"".equals(tip) && url != null && !"".equals(url)) {
			NotificationHelper.show(LanveriaApp.getInstance(), tip, url);
        }
    }

    // 0：无破产记录，1：倒计时已结束，2：倒计时中，3：剩余时间为 -1000
    private int getBankruptState() {
        // bankrupttime is a start time in ms and remaintime is a duration in seconds. For example,
        // with a start of 1,000,000, a duration of 120 and now at 1,090,000, elapsed is 90 s,
        // which is under 120, so the result is 2. At now = 1,200,000 elapsed is 200 s, so the
        // result is 1. If now is before the start, the result stays 0.
        int result = 0;
        long limitTime = BitmapLoader.getLong("bankrupttime", 0);
        if (limitTime != 0) {
            long countdown = BitmapLoader.getLong("remaintime", 0);
            if (countdown == -1000) {
                result = 3;
            } else if (countdown == 0) {
                result = 1;
            } else {
                long now = System.currentTimeMillis();

                if (now >= limitTime) {
                    result = (now - limitTime) / 1000 >= countdown ? 1 : 2;
                }
            }
        }
        return result;
    }

    /**
     * Used when there is no session. It opens the login screen and closes the hall.
     */
    private void returnToLauncher() {
        Route.startLoginActivity(HallActivity.this);
        finish();
    }

    /**
     * Like the other open methods below, it starts the target screen and finishes the hall, so
     * Back from there does not return to this instance.
     */
    final void openHallList() {
        Intent intent = new Intent(this, HallListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the mall-click stat, clears the "大厅商城" flag and opens market tab 0.
     * openMallFromPromo does the same with tab 1 and reports no stat.
     */
    final void openShoppingMall() {
        StatUploader.reportDetail(18067, false, "大厅商城=1");
        PreferenceUtils.setFlag("大厅商城", false, false);
		Route.startMarketTab(this, 0);
		finish();
    }

    private void openMallFromPromo() {
        PreferenceUtils.setFlag("大厅商城", false, false);
		Route.startMarketTab(this, 1);
		finish();
    }

    final void openMatch() {
        Intent intent = new Intent(HallActivity.this, MatchActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the current interact count to the target screen as the "msg" extra.
     */
    final void openInteract() {
        Intent it = new Intent(HallActivity.this, InteractActivity.class);
        it.putExtra("msg", MessageManager2.getInstance().getInteractCount());
        startActivity(it);
        finish();
    }

    final void openDailyTasks() {
        Intent intent = new Intent(HallActivity.this, DailyTasksActivity.class);
        startActivity(intent);
        finish();
    }

    final void openNewPlayerTasks() {
        Intent intent = new Intent(HallActivity.this, NewPlayerTasksActivity.class);
        startActivity(intent);
        finish();
    }

    final void openUserInfo() {
        Intent i = new Intent(this, UserInfoActivity.class);
        startActivity(i);
        finish();
    }

    final void openMessageCenter() {
        Intent toMessage = new Intent();
        toMessage.setClass(HallActivity.this, MessageCenterActivity.class);
        startActivity(toMessage);
        finish();
    }

    /**
     * Opens the ingot center only when the entry switch is 1. Otherwise it shows a toast and the
     * hall stays open.
     */
    final void openIngotCenter() {
        if (IngotConfig.getInstance().getEntrySwitch() == 1) {
            StatUploader.reportDetail(180112, false, "点击大厅壕卡入口人次=1");
            Intent toAnim = new Intent();
            toAnim.setClass(HallActivity.this, IngotCenterActivity.class);
            startActivity(toAnim);
            finish();
        } else {
            LanveriaApp.getInstance().showShortToast("该功能敬请期待");
        }
    }

    /**
     * Reuses the cached counts when three things hold: the refresh is still within the 60 s
     * window, the message count is above 0 and no reload has been requested. A count of 0
     * therefore always triggers a network request. After the request path runs, the reload flag is
     * cleared. In both cases the profile is redrawn and the hall status is requested.
     */
    private void refreshHallData() {

        if (LanveriaApp.getInstance().isThrottled(refreshInterval2) && userData.getMessageCount() > 0
                && !MessageManager2.getInstance().needReloadMessages) {
            updateMessageCount();
            updateRedDots();
        } else {
            presenter.requestMessageCount(new MessageCountCallback(this));
            presenter.requestRedDots(new RedDotCallback(this));
            MessageManager2.getInstance().needReloadMessages = false;
        }
        init();
        presenter.requestHallStatus(new HallStatusCallback(this));

    }

    /**
     * DST_IN keeps the drawable scaled by the filter's alpha of 0x64, which is 100/255, so it
     * shows at about 39% opacity. mutate, when the device check asks for it, gives this drawable
     * its own state so the filter does not reach other users of the same resource.
     */
    final void dimBackground() {
        Drawable bg = backgroundView.getBackground();
        if (bg != null) {
            if (DeviceUtil.needMutate()) {
                bg.mutate();
            }
            bg.setColorFilter(Color.argb(0x64, 0, 0, 0), PorterDuff.Mode.DST_IN);
            backgroundView.setBackgroundDrawable(bg);
        }
    }

    /**
     * Reverses dimBackground by removing the color filter from the same drawable.
     */
    private void clearBackgroundDim() {
        Drawable bg = backgroundView.getBackground();
        if (bg != null) {
            if (DeviceUtil.needMutate()) {
                bg.mutate();
            }
            bg.clearColorFilter();
            backgroundView.setBackgroundDrawable(bg);
        }
    }

    /**
     * A global reload flag always forces a request. Otherwise, non-empty cached activity info sets
     * isExisthuodong and the badge is hidden. Cached banners are shown only when header page A is
     * active and the list is non-empty, and every other case requests the activities again.
     */
    private void loadActivityData() {
        if (LanveriaApp.getInstance().needReloadActivities) {
            presenter.requestActivities(new ActivityListCallback(this));
        } else {
            if (MessageManager2.getInstance().huodongInfo != null && MessageManager2.getInstance().huodongInfo.length() != 0) {
                isExisthuodong = true;
            }
            activityBadge.setVisibility(View.GONE);
            if (userData.getBannerList() != null && userData.getBannerList().size() != 0 && headerMode == 0) {
                headerViewA.showBanners();
            } else {
                presenter.requestActivities(new ActivityListCallback(this));
            }
        }

    }

    /**
     * Marks the user as new only while the activity is not paused. The value is stored as the
     * string "true".
     */
    private void markNewUser() {
        if (!isPaused()) {
            PreferenceUtils.putString("is_new", String.valueOf(true));
            Logger.d("DEBUG", "is new");
        }
    }

    /**
     * Runs after the hall is ready on both startup paths: directly for a normal entry, or through
     * onLoginDataLoaded after a fresh login. The sync block stamps the time first, then clears the
     * cached UserBean, requests the hall list, and requests config unless config state is already
     * 1.
     */
    private void startBackgroundTasks() {
        GameManager.getInstance().init();
        loadActivityData();
        refreshHallData();
        if (InteractPropsDownloader.needsReload) {
            InteractPropsDownloader.getInstance().reload();
            InteractPropsDownloader.needsReload = false;
        }

		if (LanveriaApp.getInstance().fromLogin || System.currentTimeMillis() - sLastSyncTime >= 40000) {
			sLastSyncTime = System.currentTimeMillis();
			PreferenceUtils.clearCache(this, UserBean.class);

			presenter.requestHallList(new HallListCallback(this));
			if (MessageManager2.getInstance().getConfigState() != 1) {
				presenter.requestConfig(new ConfigCallback(this));
			}
		}

        if (MessageManager2.getInstance().getPushPayFlag() == 1) {
            showPushPayDialog();
        }

        // Lazily created, then used to check for push messages and push pay on every call.
        if (pushmanager == null) {
            pushmanager = new PushManager2(this);
        }

        pushmanager.checkPushMessage();
        pushmanager.checkPushPay();
    }

    /**
     * On a fresh login the socket service is stopped and started again so it runs with the new
     * session. The presenter is refreshed and login data is requested, and startBackgroundTasks is
     * not called on this path. Otherwise gift packs load and the background tasks start at once.
     * The steps after the branch run on both paths.
     */
    final void startHallServices() {
        socketIntent = new Intent(this, Msg_SocketService.class);

        if (LanveriaApp.getInstance().fromLogin) {
            stopService(socketIntent);
            startService(socketIntent);
            refreshPresenter();
            presenter.requestLoginData(new LoginDataCallback(this));
        } else {
            initGiftPacks();
            startBackgroundTasks();
        }
        if (1 == userData.getIsFirstLogin()) {
            userData.isNewPlayer = true;
        }
        restoreSavedImage();
        checkMedalData();
        LanveriaApp.getInstance().setCurrentOrientation(1);

        updateBankruptView();

        // The whole voice directory is deleted, not trimmed, once FileHelper reports a size over
        // 60.
        File f = new File(FileHelper.getStorageRoot() + File.separator + "voice");
        if (FileHelper.getSize(f) > 60) {// 录音目录超过上限时删除
            FileHelper.delete(f);
        }
        checkStartupNotice();
        // Stores the current member id as a string for the push service.
        PreferenceUtils.putString("TUISONGUSERMID", String.valueOf(MessageManager2.getInstance().getMid()));
        // Resets the four first-event report flags to false every time the hall services start.
        UploadFlags.firstRoomReported = false;
        UploadFlags.firstSitReported = false;
        UploadFlags.firstPlayReported = false;
        UploadFlags.firstResultReported = false;
        if (sPushInitialized) {
            sPushInitialized = false;
            PushManager.getInstance().initialize(getApplicationContext());
        }
    }

    private void refreshPresenter() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * On a fresh login the bottom panel is grayed with a filter, disabled and the promo entry is
     * hidden; restoreBackground undoes this. Otherwise the rank label text is set for rank type 1
     * and the promo entry follows showGiftEntry.
     */
    private void updateMenuVisibility() {
        if (LanveriaApp.getInstance().fromLogin) {
            bottomPanel.getBackground().setColorFilter(PaintPool.getGrayFilter());
			bottomPanel.setEnabled(false);
            promoPanel.setVisibility(View.GONE);
        } else {
            if (MessageManager2.getInstance().rankType == 1) {
                rankText.setText(2131232642);
            }
            if (PreferenceUtils.showGiftEntry) {
                promoPanel.setVisibility(View.VISIBLE);
            } else {
                promoPanel.setVisibility(View.GONE);
            }
        }

    }

    private void showHeaderView() {
        if (headerMode == 0) {
            showContentView(headerViewA);
        } else if (headerMode == 1) {
            showContentView(headerViewB);
        }
    }

    /**
     * One HallClickListener instance serves every clickable view. Only some views also get the
     * shared touch effect.
     */
    private void bindClickListeners() {
        clickListener = new HallClickListener(this);
        btnTopA.setOnTouchListener(ButtonTouchEffect.getListener());
        btnTopA.setOnClickListener(clickListener);
        btnTopB.setOnTouchListener(ButtonTouchEffect.getListener());
        btnTopB.setOnClickListener(clickListener);
        btnMenu.setOnTouchListener(ButtonTouchEffect.getListener());
        btnMenu.setOnClickListener(clickListener);
        menuIcon.setOnTouchListener(ButtonTouchEffect.getListener());
        menuIcon.setOnClickListener(clickListener);
        entryCharge.setOnClickListener(clickListener);
        entryShop.setOnClickListener(clickListener);
        entryMatch.setOnClickListener(clickListener);
        entryTasks.setOnClickListener(clickListener);
        entryInteract.setOnClickListener(clickListener);
        entryUserInfo.setOnClickListener(clickListener);
        iconLeft.setOnClickListener(clickListener);
        iconLeft.setOnTouchListener(ButtonTouchEffect.getListener());
        promoPanel.setOnClickListener(clickListener);
        entryMessage.setOnClickListener(clickListener);
        iconRight.setOnClickListener(clickListener);
        iconRight.setOnTouchListener(ButtonTouchEffect.getListener());
        iconFarRight.setOnClickListener(clickListener);
        iconFarRight.setOnTouchListener(ButtonTouchEffect.getListener());
        bottomPanel.setOnTouchListener(ButtonTouchEffect.getListener());
        bottomPanel.setOnClickListener(clickListener);
        entryIngot.setOnClickListener(clickListener);
        ingotIcon.setOnClickListener(clickListener);
        ingotIcon.setOnTouchListener(ButtonTouchEffect.getListener());
        backgroundView.setOnClickListener(clickListener);
        bankruptIcon.setOnTouchListener(ButtonTouchEffect.getListener());
        bankruptIcon.setOnClickListener(clickListener);
    }

    /**
     * Mirror of hideMenuPanel. The panel slides in while the menu button animates out, and the
     * listener on the button's animation handles its end.
     */
    final void showMenuPanel() {
        if (!menuOpen) {
            menuOpen = true;
            menuPanel.setVisibility(View.VISIBLE);
            if (menuInAnim == null) {
                menuInAnim = AnimationUtils.loadAnimation(HallActivity.this, 2130968601);
            }
            if (menuOutAnim == null) {
                menuOutAnim = AnimationUtils.loadAnimation(HallActivity.this,
                        2130968598);
                menuOutAnim.setAnimationListener(new MenuButtonHideListener(this));
            }
            menuPanel.startAnimation(menuInAnim);
            btnMenu.startAnimation(menuOutAnim);
        }
    }

    /**
     * Ignores null. Corners are rounded with a radius of 10dp. Setting a new background drops any
     * color filter, which is why init dims again when bankrupt.
     */
    final void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap = RoundCornerUtil.toRoundCorner(bitmap, DimenUtil.dp2px(10));
            backgroundView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Hides the loading spinner once the message count is known.
     */
    final void updateMessageCount() {
        int messageNum = userData.getMessageCount();
        messageProgress.setVisibility(View.GONE);
        messageCount.setText(messageNum + "");
    }

    /**
     * The task badge shows when daily plus new-player task counts sum to more than 0. The chat
     * badge shows when the interact count is above 0.
     */
    final void updateRedDots() {
        if (MessageManager2.getInstance().getDailyTaskCount() + MessageManager2.getInstance().getNewPlayerTaskCount() > 0) {
            taskBadge.setVisibility(View.VISIBLE);
        } else {
            taskBadge.setVisibility(View.GONE);
        }
        if (userData.getInteractCount() <= 0) {
            chatBadge.setVisibility(View.GONE);
        } else {
            chatBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only after a game that changed the player's money: pre-game money is non-zero, differs
     * from current money, and the room type is not 1. The queue is cleared first, so only this
     * round's popups show. The milestone popup fires for new players at exactly 10, 20 or 50 wins.
     */
    private void showGameResultTips() {
        if (MessageManager2.getInstance().getPreGameMoney() != 0
                && MessageManager2.getInstance().getPreGameMoney() != MessageManager2.getInstance()
                .getMmoney()
                && MessageManager2.getInstance()
                .getRoomType() != 1) {
            PopupQueue pq = PopupQueue
                    .getInstance();
            pq.clear();
            if (PreferenceUtils
                    .getBoolean("gameresulttip", Boolean.valueOf(true))) {
                pq.add(this, popupCode126,
                        new GameResultTipsPopup(
                                this));
            }
            if (MessageManager2.getInstance().isNewPlayer
                    && (MessageManager2
                    .getInstance().getWinCount() == 10
                    || MessageManager2
                    .getInstance().getWinCount() == 20 || MessageManager2
                    .getInstance().getWinCount() == 50)) {

                String content = String
                        .format(getString(2131232355),
                                Integer.valueOf(MessageManager2
                                        .getInstance().getWinCount()));
                String s1 = getString(2131232356);
                String s2 = getString(2131232357);

                pq.add(this, popupCode139,
                        new ConfirmPopupWindow(this,
                                3,
                                "",
                                content,
                                s2, s1,
                                new WinCountConfirmListener(this)));
            }
            // Shows the queued popups in order. onWindowFocusChanged then resets pre-game money to
            // 0, so these tips show once per return from a game.
            pq.show();
        }
    }

    /**
     * Reuses one helper and asks it for push-pay data through a callback.
     */
    private void showPushPayDialog() {
        if (pushPayHelper == null) {
            pushPayHelper = new PushManager2(this);
        }
        pushPayHelper.requestPushPay(new PushPayCallback(this));
    }

    /**
     * One-shot: the flag is cleared only when the text is non-empty, so an empty text leaves the
     * popup pending.
     */
    private void showPopupFromMessage() {
        MessageManager2 mg = MessageManager2.getInstance();
        if (mg.showActionPopup) {
            if (mg.actionPopupText != null && !mg.actionPopupText.equals("")) {
                mg.showActionPopup = false;
                openPopupWindow(0, new ErrorPopupWindow(this,
                        mg.actionPopupText, null));
            }
        }
    }

    /**
     * Gift packs are requested when either gift flag is non-zero. The gift dialog needs flag 1, a
     * never-shown state, and either an old player or a new one with more than 9 games. For
     * example, a new player with 9 games gets no dialog and one with 10 does. It ends in
     * startBackgroundTasks, joining the normal startup path.
     */
    final void onLoginDataLoaded() {
        if (MessageManager2.getInstance().rankType == 1) {
            rankText.setText(2131232642);
        }

        if (MessageManager2.getInstance().getGiftPackFlag() != 0 || MessageManager2.getInstance().getGiftPackExtraFlag() != 0) {
            if (giftPacksDialog == null) {
                giftPacksDialog = new GiftPacksManager(this);
            }
            giftPacksDialog.requestGiftPacks(null);
        }
        if (MessageManager2.getInstance().getGiftPackFlag() == 1
                && MessageManager2.getInstance().getGiftPackShown() == 0
                && (!userData.isNewPlayer || (userData.isNewPlayer && MessageManager2
                .getInstance().getGameCount() > 9))) {
            if (giftPacksDialog == null) {
                giftPacksDialog = new GiftPacksManager(this);
            }
            giftPacksDialog.showGiftDialog(new GiftPacksDialogCallback(this), false);

        }
        if (MessageManager2.getInstance().getIsFirstLogin() == 0) {
            runPendingTask();
        }
        if (LanveriaApp.getInstance().fromLogin) {
            showNotificationIfNeeded();
        }
        startBackgroundTasks();
    }

    /**
     * Lazily creates the gift pack manager and requests packs with a load callback.
     */
    private void initGiftPacks() {
        if (giftPacksDialog == null) {
            giftPacksDialog = new GiftPacksManager(this);
        }
        giftPacksDialog.requestGiftPacks(new GiftPacksLoadCallback(this));
    }

    /**
     * Undoes the fresh-login look from updateMenuVisibility. It assumes the bottom panel has a
     * background.
     */
    final void restoreBackground() {
        Drawable bg = bottomPanel.getBackground();
        bg.clearColorFilter();
        bottomPanel.setEnabled(true);
        if (PreferenceUtils.showGiftEntry) {
            promoPanel.setVisibility(View.VISIBLE);
        } else {
            promoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both badges, which updateRedDots can show again, then redraws money, avatar, VIP icon
     * and nickname from userData.
     */
    private void init() {
        chatBadge.setVisibility(View.GONE);
        taskBadge.setVisibility(View.GONE);

        updateMoneyView();
        if (userData.getAvatar() != null) {
            // Non-square avatars, except for SINA logins, are cropped to a square and scaled to
            // 60dp. For example, 120x90 is cropped to a square and then scaled.
            if (userData.getAvatar().getWidth() != userData.getAvatar().getHeight() && LanveriaApp.getLoginMethod() != LoginMethod.SINA) {
                Bitmap newBm = BitmapCropUtil.cropToSquare(userData.getAvatar());
                newBm = Bitmap.createScaledBitmap(newBm, DimenUtil.dp2px(60),
                        DimenUtil.dp2px(60), true);
                setAvatar(newBm);
            } else {
                setAvatar(userData.getAvatar());
            }
            // setAvatar replaced the drawable and lost the dim filter, so it is applied again
            // here.
            if (isBankrupt) {
                dimBackground();
            }
        }

        setVipIcon(userData.getMvip());
        nickName.setText(userData.getMnick());
    }

    /**
     * Starts or stops the frame animations on two views. onStart and onStop call it so the frames
     * run only while the screen is visible.
     */
    private void setAnimationsRunning(boolean playing) {
        AnimationDrawable animatedIconFrame = (AnimationDrawable) animatedIcon
                .getBackground();
        if (animatedIconFrame != null) {
            if (playing) {
                animatedIconFrame.start();
            } else {
                animatedIconFrame.stop();
            }
        }
        AnimationDrawable animBtnTop = (AnimationDrawable) btnTopA
                .getBackground();
        if (animBtnTop != null) {
            if (playing) {
                animBtnTop.start();
            } else {
                animBtnTop.stop();
            }
        }

    }

    @Override
    public void callStartActivityForResult(Intent it, int requestCode) {
        startActivityForResult(it, requestCode);
    }

    /**
     * Does nothing when the login method is SINA and SINA is logged in. Otherwise it clears the
     * cached mall preferences: QQ has two keys and other methods have four. Any earlier exit popup
     * is removed before a new one opens, so only one is ever shown.
     */
    @Override
    public void back() {

        if (LanveriaApp.getLoginMethod() != LoginMethod.SINA || !LanveriaApp.getInstance().isSinaLogged()) {
            StatUploader.report(16289,
                    false);
            if (LanveriaApp.getLoginMethod() == LoginMethod.QQ) {
                PreferenceUtils.putString(
                        "shangchengdaoju", "");
                PreferenceUtils.putString(
                        "shangchengchangetime", "");
            } else {
                PreferenceUtils.putString(
                        "shangchengchangetime_fb", "");
                PreferenceUtils.putString(
                        "shangchengchangetime_yk", "");
                PreferenceUtils.putString(
                        "shangchengdaoju_fb", "");
                PreferenceUtils.putString(
                        "shangchengdaoju_YK", "");
            }
            if (presenter != null) {
                // Keeps the previous exit params when there is no presenter.
                exitParams = presenter.getExitParams();
            }
            removePopupId(popupCode201);
            StatUploader.reportDetail(16288,
                    false, "退出框出现=1");
            this.openPopupWindow(popupCode201, new SlipChangeListener(this, false,
                    exitParams, new ExitPopupCallback(this)));

        }
    }

    /**
     * Every message reuses popup id 104.
     */
    public void showPopupMessage(String message) {
        openPopupWindow(popupCode104, new ErrorPopupWindow(this,
                message, null));
    }

    /**
     * Called with a code from the scan screen result, request code 1. It logs in through the scan
     * handler made in onCreate.
     */
    public void submitCode(String code) {
        scanHelper.login(code, 0, new ScanLoginCallback(this));
    }

    public void openBillboard(int page) {
        Intent intent = new Intent(HallActivity.this,
                BillboardActivity.class);
        intent.putExtra("cur_page", page);
        startActivity(intent);
        finish();
    }

    /**
     * QQ logins use one icon set for levels 1, 2, 3 and 5. Other logins also cover levels 6 and 7.
     * Any other level, such as 4, hides the icon.
     */
    public void setVipIcon(int level) {
        if (LanveriaApp.getLoginMethod() == LoginMethod.QQ) {
            switch (level) {
                default:
                    vipIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    vipIcon.setBackgroundResource(2130837609);
                    break;
                case 2:
                    vipIcon.setBackgroundResource(2130837610);
                    break;
                case 3:
                    vipIcon.setBackgroundResource(2130837611);
                    break;
                case 5:
                    vipIcon.setBackgroundResource(2130837612);
                    break;
            }
        } else {
            switch (level) {
                default:
                    vipIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    vipIcon.setBackgroundResource(2130837977);
                    break;
                case 2:
                    vipIcon.setBackgroundResource(2130837980);
                    break;
                case 3:
                    vipIcon.setBackgroundResource(2130837979);
                    break;
                case 5:
                    vipIcon.setBackgroundResource(2130837981);
                    break;
                case 6:
                    vipIcon.setBackgroundResource(2130837982);
                    break;
                case 7:
                    vipIcon.setBackgroundResource(2130837978);
                    break;
            }
        }
    }

    public void openMallFromHuodong() {
        // 标志为 1 时进入新版活动中心，否则进入多游戏活动页
        Intent toMall = new Intent();
        if (MessageManager2.getInstance().getHuodongVersion() == 1) {
            toMall.setClass(HallActivity.this,
                    NewHuoDongCenter2Activity.class);
        } else {
            toMall.setClass(HallActivity.this,
                    ManyGameHuoDongActivity.class);
        }
        startActivity(toMall);
        finish();
    }

    /**
     * Shows the hall container only while the UI is still usable.
     */
    public void showHallView() {
        if (isUiAvailable()) {
            hallContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the bankrupt feature is both enabled and loaded. Money at or below the
     * bankrupt line counts as bankrupt. A first-login fresh session hides the icon without
     * dimming, and any other case shows it, hides the SID logo and dims the avatar.
     */
    public void updateBankruptView() {
        if (LanveriaApp.getInstance().bankruptEnabled && LanveriaApp.getInstance().bankruptLoaded) {
            if (MessageManager2.getInstance().getMmoney() <= MessageConfig
                    .getInstance().getBankruptLine()) {

                if (userData.getIsFirstLogin() == 1 && LanveriaApp.getInstance().fromLogin) {
                    bankruptIcon
                            .setVisibility(View.GONE);
                } else {
                    bankruptIcon
                            .setVisibility(View.VISIBLE);
                    sidLogo.setVisibility(View.GONE);
                    isBankrupt = true;
                    dimBackground();
                }

                // State 1 means the countdown is over, so the ready icon shows. All other states
                // get the countdown icon, and only state 2 starts a timer.
                if (getBankruptState() == 1) {
                    bankruptIcon
                            .setBackgroundResource(2130837549);
                } else {
                    bankruptIcon
                            .setBackgroundResource(2130837552);
                    if (getBankruptState() == 2) {
                        long now = System
                                .currentTimeMillis();
                        long setupTime = BitmapLoader
                                .getLong("bankrupttime",
                                        0);
                        long limitTime = BitmapLoader.getLong(
                                "remaintime", 0);
                        // Remaining seconds equal the stored duration minus the seconds elapsed
                        // since the start. For example, a start of 1,000,000 ms, a duration of 120
                        // s and now at 1,030,000 ms give 30 s elapsed and 90 s left, so the timer
                        // runs for 90,000 ms and ticks every 1000 ms.
                        long noCoundwonTime = (now - setupTime) / 1000;
                        long countDownTime = limitTime
                                - noCoundwonTime;
                        if (countDownTime > 0) {
                            if (bankruptTimer != null) {
                                bankruptTimer.cancel();
                            }
                            bankruptTimer = new BankruptCountDownTimer(this,
                                    countDownTime * 1000, 1000);
                            bankruptTimer.start();
                        } else {
                            bankruptIcon
                                    .setBackgroundResource(2130837549);
                        }
                    } else if (getBankruptState() == 0) {
						Logger.d("test", "异常状态");
                    }
                }

            } else {
				// Money is above the line: the dim, the bankrupt icon and the flag are cleared,
				// and the SID logo returns.
				isBankrupt = false;
				clearBackgroundDim();
                bankruptIcon.setVisibility(View.GONE);
                sidLogo.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Requests the player's assets with mode 1 and an empty extra argument.
	 */
	public void requestUserAsset() {
		presenter.requestUserAsset(new UserAssetCallback(this, 1), "");
	}

    /**
     * A negative value is not shown, so the previous text stays.
     */
    public void updateMoneyView() {

        long money = userData.getMmoney();

        if (money >= 0) {
            moneyText.setText("$" + MoneyFormatter.format(money));
        }
    }

    public void refreshHallList() {
        presenter.requestHallList(new HallListCallback(this));
    }

    /**
     * Uses the same status codes as restoreSavedImage. A null or recycled bitmap is ignored. On
     * success the bitmap is also shown at once in backgroundView before the upload.
     */
    @Override
    public void needSavePhoto(int status, Bitmap bitmap) {
        if (1 == status) {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    userData.setAvatarBitmap(bitmap);
                    userData.saveAvatarBitmap(bitmap);
                    String imagePath = BitmapLoader.getBitmapPath("UserImage");
                    if (imagePath != null) {
                        backgroundView.setImageBitmap(bitmap);
                        presenter.uploadAvatar(imagePath);
                    }
                }
            }
        } else if (2 == status) {
            LanveriaApp.getInstance().showInfoToastDefault(getString(2131231863));
        }
    }

    /**
     * Id 142 is the fixed slot that onPause and onConfigurationChanged look up to see if a login
     * is in progress.
     */
    public void showLoginPopup(boolean error) {
        loginPopup = new HallLoginPopupCallback(this);
        openPopupWindow(142, new LoginPopupWindow(this, loginPopup, error));
    }

    /**
     * The share helper sees every result that has data before the request-code checks run. Results
     * for 5554, 100, 151 and 1 are handled here and never reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (shareHelper != null && shareHelper.resultHandler != null && intent != null) {
            shareHelper.resultHandler.onActivityResult(requestCode,
                    resultCode, intent);
        }
        if (requestCode == 5554) {
            if (intent == null) {
                LanveriaApp.getInstance().showShortToast("对不起，支付失败。");
                StatUploader.report(10071, false);
            } else {
                Bundle bundle = intent.getExtras();
                // getBoolean returns false when "succ" is absent, so a missing flag counts as a
                // failed payment.
                boolean result = bundle.getBoolean("succ");
                if (result) {
                    LanveriaApp.getInstance().showShortToast("支付成功，感谢您的购买。");
                    StatUploader.report(10070, false);
                } else {
                    LanveriaApp.getInstance().showShortToast("对不起，支付失败。");
                    StatUploader.report(10071, false);
                }
            }

        } else if (requestCode == 100) {
            if (resultCode == 10) {
                StatUploader.report(10062,
                        false);
            } else {
                StatUploader.report(10063,
                        false);
            }
        } else if (requestCode == 151) {
            // A failure toast shows only when the result is 8888 and the "resultCode" extra is
            // something other than "0000".
            if (resultCode == 8888
                    && !intent.getExtras()
                    .getString("resultCode").equals("0000")) {
                LanveriaApp.getInstance().showShortToast("短信支付失败");
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                if (intent != null) {
                    String code = intent.getStringExtra("CODE");
                    if (code != null && !code.equals("")) {
                        submitCode(code);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Notes a login that is being typed, closes every popup except the listed ids, then reopens
     * the login popup. Because 142 is not in the keep list, the login popup is always closed and
     * comes back in error mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoginPopupWindow lpw = (LoginPopupWindow) getPopupWindow(142);
        if (lpw != null && lpw.isShowing() && lpw.isInputting()) {
            popupNeedsReshow = true;
        }
        closePopupExceptSome(new int[] { popupCode105, popupCode133, popupCode200, 332, 211, 212, 213 });
        restorePopupAfterConfigChange();
	}

	/**
	 * The session check runs before setContentView, so no layout is inflated when the user is sent
	 * back to login. The first run, tracked by the "isUpdate" preference, plays HallAnimator and
	 * delays startHallServices by 4000 ms of uptime through LaunchAnimationEndTask. Later runs
	 * start the services at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MessageManager2.getInstance().getMid() == 0 && MessageManager2.getInstance().getMmoney() == 0) {
			returnToLauncher();
			return;
		}
        // 统计进入大厅的次数
        if (ForcePushActivity.isShowing) {
            StatUploader.reportDetail(21037, false, "进入游戏大厅次数=1");
            ForcePushActivity.isShowing = false;
        }
        // 记录登录次数
        if (LanveriaApp.getInstance().fromLogin) {
            increaseLoginTimes();
        }
        // Resets the room-enter count every time the hall is created.
        CountTracker.getInstance().roomEnterCount = 0;
        setContentView(2130903106);
        if (LanveriaApp.getInstance().fromLogin) {
            resetScreenInfo();
        }

        userData = MessageManager2.getInstance();

        scanHelper = new ScanLoginHandler(this);
        addType = getIntent().getIntExtra("addtype", 0);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        presenter = new HallPresenter(this);

        initViews();
        bindClickListeners();
        init();

        if (!PreferenceUtils.getBoolean("isUpdate", Boolean.valueOf(false))) {
            PreferenceUtils.putBoolean("isUpdate", true);
            animationLayout = (RelativeLayout) findViewById(2131493331);
            HallAnimator hallAnimator = new HallAnimator(this, animationLayout);
            hallAnimator.start();
            launchAnimating = true;
        }

        if (launchAnimating) {
            mHandler.postAtTime(new LaunchAnimationEndTask(this), SystemClock.uptimeMillis() + 4000);
        } else {
            startHallServices();
        }
    }

	/**
	 * Cancels the countdown so it cannot update views after destroy. Clearing fromLogin makes the
	 * next hall instance take the normal-entry path. Orientation goes back to 0 after being set to
	 * 1 at startup.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (bankruptTimer != null) {
            bankruptTimer.cancel();
        }
        MessageManager2.getInstance().hallPageState = 0;
        if (MessageManager2.getInstance().isNewPlayer && LanveriaApp.getInstance().fromLogin) {
            MessageManager2.getInstance().newbieHallVisited = true;
        }
        LanveriaApp.getInstance().fromLogin = false;
        LanveriaApp.getInstance().setCurrentOrientation(0);
        pageMonitor.release(findViewById(2131493331));
        pageMonitor.release(findViewById(2131493354));
    }

    /**
     * Status 503 sets the push-pay state to 2 and opens the push-pay dialog before the superclass
     * handles the broadcast.
     */
    @Override
    protected void onHandleBroadcast(int status, int pushType, String content) {
        if (status == 503) {
            MessageManager2.getInstance().setPushPayState(2);
            showPushPayDialog();
        }
        super.onHandleBroadcast(status, pushType, content);
    }

    /**
     * Remembers an in-progress login so it can be reopened when focus returns.
     */
    @Override
    protected void onPause() {
        LoginPopupWindow lpw = (LoginPopupWindow) getPopupWindow(142);
        if (lpw != null && lpw.isShowing() && lpw.isInputting()) {
            popupNeedsReshow = true;
        }
        super.onPause();
    }

	/**
	 * Music starts once per process through the static flag. When a login popup is marked for
	 * reshow, the old one is closed here and onWindowFocusChanged reopens it.
	 */
	@Override
	protected void onResume() {
        super.onResume();
		if (!launchAnimating) {
            if (!GameManager.musicStarted) {
                GameManager.getInstance().playMusic(this);
                GameManager.musicStarted = true;
            }
            if (popupNeedsReshow)
                closePopupWindow(142);
        }
    }

	@Override
	protected void onStart() {
        super.onStart();
        if (!launchAnimating) {
            setAnimationsRunning(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        setAnimationsRunning(false);
    }

	/**
	 * Ignored while the launch animation runs. On the first focus, lastStatus -1 or -2 means a
	 * normal login. Any other status shows the error dialog and returns early, which skips
	 * markNewUser, the push checks and the superclass call.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (launchAnimating)
			return;

		if (hasFocus && popupNeedsReshow) {
			showLoginPopup(true);
			popupNeedsReshow = false;
		}
		if (hasFocus && !isPaused()) {
			showGameResultTips();
		}
        // Flips the static flag so the room-notice check runs only on the first focus change in
        // the process.
        if (sFirstWindowFocus) {
            sFirstWindowFocus = !sFirstWindowFocus;
            // 房间通知栏提示出现三次后不再提示
            if (PreferenceUtils.getInt("room_notice", 0) < 3) {
                MessageManager2.getInstance().setShowRoomNotice(true);
            }
        }
        showPopupFromMessage();
		// Cleared after showGameResultTips so the result tips do not show again until the next
		// game sets pre-game money.
		MessageManager2.getInstance().setPreGameMoney(0);
		TutorialState.getInstance().progress_new = 0;
		if (firstResume) {
			firstResume = false;
			LanveriaApp.getInstance().setCurrentOrientation(1);
			if (LanveriaApp.lastStatus == -1 || LanveriaApp.lastStatus == -2) {
				if (addType == 4 || addType == 5) {
					if (1 == userData.getIsFirstLogin()) {
						LanveriaApp.getInstance().getHelper().startLogin(true);
					} else {
                        AddTypeDialog.create(this,
                                addType == 4).show();
					}
				}
				LanveriaApp.getInstance().showPopupWindow(this);
			} else {
				showErrorDialog(LanveriaApp.userPassword, LanveriaApp.lastStatus, LanveriaApp.userName);
				return;
			}
		}
		markNewUser();
		// Push messages and push pay are checked again each time the window gains focus.
		if (hasFocus) {
			if (pushmanager == null) {
				pushmanager = new PushManager2(this);
			}
			pushmanager.checkPushMessage();
			pushmanager.checkPushPay();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Resets the login count and records three quick-start stats under id 100005: start time in
	 * seconds, is_quick set to 1, and the place name. Then it opens the room and finishes the
	 * hall.
	 */
	public void toRoom() {

        LanveriaApp.loginCount = 0;
        StatTracker.get(100005).record(100005, "start_time",
                (System.currentTimeMillis() / 1000), false, new int[] {});
        StatTracker.get(100005).record(100005,
                "is_quick", 1, false, new int[] {});
        StatTracker.get(100005).record(100005, "pname",
                "游戏场", false, new int[] {});

        startActivity(new Intent(this, RoomActivity.class));
		finish();
	}

	public void setMoney(long money) {
		moneyText.setText("$" + MoneyFormatter.format(money));
	}
}
