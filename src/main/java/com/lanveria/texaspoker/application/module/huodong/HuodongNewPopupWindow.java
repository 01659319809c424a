/*
 * Hosts a web page for in-game events inside a dialog and links it both ways with the host screen.
 * The constructor inflates the layout, configures the WebView, registers JSInvokeClass as
 * "js2mobile" and loads the activity URL. The page calls back through JSInvokeClass.callback with
 * a type number and a JSON string, and that number is routed to navigation, popups, room overlays,
 * the red dot, the loading view or a toast. In the other direction, loginRoom, logoutRoom,
 * userSit, userStand, openActivity, loudspeakerPush and finalGameResult call the page's mb2js
 * function, with a message number first and a data literal second. WebClient replays the room
 * state once the page has loaded, and keeps off-host links out of the view.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.application.animation.room.RoomTipAnimation;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.hall.HallEntry;
import com.lanveria.texaspoker.application.module.halllist.HallListActivity;
import com.lanveria.texaspoker.application.module.match.NewMatchActivity;
import com.lanveria.texaspoker.application.module.userinfo.UserInfoPopup;
import com.lanveria.texaspoker.application.popupwindow.MoneyUpdateListener;
import com.lanveria.texaspoker.application.popupwindow.MusicPopup;
import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;
import com.lanveria.texaspoker.base.common.HandEvaluator;
import com.lanveria.texaspoker.base.common.MessageHandler;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PayHelper;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class HuodongNewPopupWindow {
    private static final int BILLBOARDPOP = 123;

    /**
     * These values must match the type numbers the page passes to callback, and JSInvokeClass
     * keeps its own copy, so a change here has to be made in both places.
     */
    private static final int ACTIVITY_ICON = 15; // 浮标图片
    private static final int ACTIVITY_REDOT = 14; // 浮标红点
    private static final int ICON_WORD = 16; // 浮在桌面的字

    private static final int TID_WORD = 17;

    private static final int LOADING_VIEW = 19;

    /**
     * Navigation and popup type numbers, routed by callback to changeActivity or toPopupWindow.
     */
    private static final int CLOSE_WINDOW = 0;
    private static final int TO_ROOM = 2;
    private static final int TO_MARKET = 3;
    private static final int TO_USERINFO = 4;
    private static final int T0_INGOT = 12;
    private static final int TO_MTT = 11;
    private static final int TO_SNG = 10;
    private static final int TO_HALLLIST = 9;
    private static final int SYSTEM_INIT = 18;
    private static final int JS_INIT_FINISH = 20; // js初始化完毕

    private static final int TO_TIGERMACHINE = 13;
    private static final int TO_RANKING = 6;
    private static final int TO_SETTING = 7;
    private static final int TO_INTERACTIVE = 8;
    private static final int TO_DAILYTASK = 5;

    private static final int SETTINGPOPUPID = 114;
    private static final int NEWUSERINFOPOP = 121;
    private static final int INTERACTPOP = 124;
    private static final int DAILYTASKPOPUPID = 120;
    LanveriaActivity mContext;
    HuodongNewPopup dialog;
    HallEntry entry;
    WebView h5Web;
    /**
     * bannerId is sent with mb2js message 1 by openActivity and is set from the page by an
     * ACTIVITY_ICON call. fromId is sent by WebClient once the page has loaded in the hall.
     */
    int bannerId = 0, fromId = 0;
    /**
     * loadJSFinish is set only in a room screen, when the page finishes loading. inOFRoom and
     * isSit are read at that moment to replay room entry and seating.
     */
    public boolean loadJSFinish = false;
    public boolean inOFRoom = false;
    public boolean isSit = false;
    /**
     * Cached room literal from loginRoom. It is returned to the page for a "table" init request
     * and stays empty until loginRoom has run.
     */
    String roomInfo = "";
    /**
     * When true the dialog is not shown here, and page alerts are confirmed without showing them.
     */
    boolean needShow = false;
    private LinearLayout progress;

    public HuodongNewPopupWindow(LanveriaActivity mContext, boolean needShow) {
        this.mContext = mContext;
        dialog = new HuodongNewPopup(mContext);
        inintView(needShow);
    }

    /**
     * Same as the first constructor, but entry is stored before inintView so that red-dot updates
     * from the page have a target. Without entry, showHongDongTips does nothing.
     */
    public HuodongNewPopupWindow(LanveriaActivity mContext, boolean needShow, HallEntry entry) {
        this.mContext = mContext;
        dialog = new HuodongNewPopup(mContext);
        this.entry = entry;
        inintView(needShow);
    }

    /**
     * Runs inside a posted MessageHandler rather than directly in the page callback. After the
     * switch, setOver(true) and cancel are always called, even for a type the switch does not
     * handle. Most branches start another screen and finish the current one.
     */
    final void changeActivity(final int type, final JSONObject action) {

        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {
                switch (type) {
                case TO_ROOM:
                    // Missing keys read as 0. For example,
                    // {"minBlind":10,"maxBlind":20,"tid":7,"sit":0} goes to toRoom(10,20) with
                    // auto-sit off, because blinds take priority over tid.
                    int minBlind = JsonUtil.getInt(action, "minBlind", 0);
                    int maxBlind = JsonUtil.getInt(action, "maxBlind", 0);
                    int tid = JsonUtil.getInt(action, "tid", 0);
                    int tos = JsonUtil.getInt(action, "sit", 0);
                    if (tos == 1) {
                        PlayerData.getInstance().setAutoSit(true);
                    } else {
                        PlayerData.getInstance().setAutoSit(false);
                    }

                    // A tid is used only when the blinds are not both positive, and it forces
                    // auto-sit on whatever "sit" said. With neither set, nothing opens, but the
                    // dialog is still cancelled below.
                    if (minBlind > 0 && maxBlind > 0) {
                        toRoom(minBlind, maxBlind);
                    } else if (tid > 0) {
                        PlayerData.getInstance().setAutoSit(true);
                        toRoom(tid);

                    }
                    break;
                case TO_MARKET:
                    goMarket();
                    break;
                case TO_HALLLIST:
                    goHallList();
                    break;
                case TO_MTT:
                    toMTT();
                    break;
                case TO_SNG:
                    toSNG();
                    break;
                case T0_INGOT:
                    toIngot();
                    break;
                }
                dialog.setOver(true);
                dialog.cancel();
            }
        }.post();
    }

    /**
     * Hall-only popup openers. In any other screen they do nothing, though toPopupWindow still
     * cancels the dialog.
     */
    final void goBillboard() {
        if (mContext instanceof HallActivity) {
            ((HallActivity) mContext).openPopup(3);
        }
    }

    final void goDialyTasks() {
        if (mContext instanceof HallActivity) {
            ((HallActivity) mContext).openPopup(2);
        }
    }

    final void goFriend() {
        if (mContext instanceof HallActivity) {
            ((HallActivity) mContext).openPopup(4);
        }
    }

    final void goHallList() {
        Intent intent = new Intent(mContext, HallListActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
    }

    /**
     * The pay call is skipped for SINA login. Stats are recorded before the market starts, and the
     * current activity is finished afterwards.
     */
    final void goMarket() {
        if (LanveriaApp.getLoginMethod() != LoginMethod.SINA) {
            PayHelper.pay(mContext, 1, null);
        }
        PlayerData.getInstance().payEntrance = "储值中心";
        ImageLoader.record("大厅商城", false, false);
        StatReporter.report(23008, false, "进入大厅商城=1");
        Route.startMarketActivity(mContext);
        mContext.finish();
    }

    final void goSetting() {
        if (mContext instanceof HallActivity) {
            ((HallActivity) mContext).openPopup(1);
        }
    }

    /**
     * The popup gets a dismiss listener that shows this dialog again, so the events page comes
     * back after the user info closes.
     */
    final void goUserInfo() {
        if (mContext instanceof HallActivity) {
            UserInfoPopup userInfo = new UserInfoPopup(mContext, null);
            mContext.openPopupWindow(NEWUSERINFOPOP, userInfo);
            setPopopWindowDismissListener(userInfo);
        }
    }

    final void hideDialog() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * The page is always loaded through setValues. Only when needShow is false is the dialog
     * shown, with the content sized to a scaled 800 by 480 and centred. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets the page's text fields receive keyboard input.
     */
    private void inintView(boolean needShow) {

        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_huodong_pop_new, null);

        h5Web = (WebView) root.findViewById(R.id.feedback_webview);
        progress = (LinearLayout) root.findViewById(R.id.progress);
        this.needShow = needShow;
        setValues();
        if (!needShow) {
            dialog.show();

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenScale.scaleWidth(800),
                    ScreenScale.scaleHeight(480));
            dialog.getWindow().setContentView(root, params);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /**
     * Answers the page's SYSTEM_INIT request synchronously, and this is the only callback path
     * whose return value carries data. "init" and "user" come from PlayerData, "table" gives the
     * roomInfo cached by loginRoom, and any other type gives an empty string. The type argument is
     * ignored.
     */
    final String returnInitData(int type, JSONObject action) {

        String yourString = "";
        String tpye = JsonUtil.getString(action, "type", "");
        if (tpye.equals("init")) {
            yourString = PlayerData.getInstance().getInitData();
        } else if (tpye.equals("user")) {
            yourString = PlayerData.getInstance().getUserData();
        } else if (tpye.equals("table")) {
            yourString = roomInfo;
        }
        return yourString;
    }

    /**
     * Acts only when the host is a RoomActivity, and the work is posted through MessageHandler.
     */
    final void roomOperation(final int type, final JSONObject action) {
        if (mContext instanceof RoomActivity) {
            new MessageHandler(null) {

                public void onMsg(int outtime, Object obj) {

                    switch (type) {
                    case ACTIVITY_ICON: // 浮标图片
                        int id = JsonUtil.getInt(action, "id", 0);
                        // Remembering the id means a later openActivity sends this banner's id to
                        // the page.
                        bannerId = id;

                        // The pic path is relative, so the PlayerData image prefix is put in front
                        // of it.
                        String icon = PlayerData.getInstance().getImageUrlPrefix()
                                + JsonUtil.getString(action, "pic", "");
                        String word = JsonUtil.getString(action, "tips", "");
                        int hide = JsonUtil.getInt(action, "hide", 0);
                        ((RoomActivity) mContext).currentHook.showActivityIcon(
                                icon, word, hide);
                        ((RoomActivity) mContext).currentHook.loadActivityIcon(icon);
                        break;

                    case ICON_WORD:
                        int mid = JsonUtil.getInt(action, "mid", 0);
                        String tip = JsonUtil.getString(action, "tip", "");
                        // A tip is queued only for a positive mid. A missing mid reads as 0 and is
                        // ignored.
                        if (mid > 0) {
                            GameDataManager.getInstance().addAnimation(
                                    new RoomTipAnimation(new int[] {
                                            mid
                                    }, new String[] {
                                            tip
                                    }));
                        }
                        break;
                    }
                }
            }.post();
        }
    }

    /**
     * Re-shows this dialog when the given popup is dismissed. Only goUserInfo and toTigerMachine
     * attach it.
     */
    private void setPopopWindowDismissListener(PopupWindowBase pop) {
        pop.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                dialog.show();
            }
        });
    }

    private void setValues() {
        WebSettings webSettings = h5Web.getSettings();
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);// 打开缓存功能
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        h5Web.setBackgroundColor(Color.TRANSPARENT);

        // With alpha at full, the background stays as set, transparent, so only the page's own
        // drawing shows.
        h5Web.getBackground().setAlpha(255);
        // Exposes JSInvokeClass to page scripts under the name "js2mobile". The page reaches
        // callback through this name.
        h5Web.addJavascriptInterface(new JSInvokeClass(this), "js2mobile");

        h5Web.requestFocusFromTouch();
        h5Web.requestFocus();
        // The clients are set before loadUrl, so link handling and load-finished replay apply to
        // the first load.
        h5Web.setWebViewClient(new WebClient(this));
        h5Web.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                // When true, the alert is confirmed at once and reported as handled, so no alert
                // dialog appears.
                if (needShow) {
                    result.confirm();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            // Each progress step shows the loading view, and step 100 hides it again. Both are
            // posted, so they keep their order.
            public void onProgressChanged(WebView view, final int newProgress) {

                new MessageHandler(null) {

                    public void onMsg(int outtime, Object obj) {
                        showDialog();

                        if (newProgress == 100) {
                            hideDialog();
                        }
                    }
                }.post();
            }

        });

        // Loading starts here, and onPageFinished in WebClient fires when it ends.
        h5Web.loadUrl(PlayerData.getInstance().getActivityUrl());
    }

    final void showDialog() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A red value of 1 turns the entry's red dot on, and any other value turns it off. Without an
     * entry, nothing is posted.
     */
    final void showHongDongTips(final int red) {
        if (entry != null) {
            new MessageHandler(null) {

                public void onMsg(int outtime, Object obj) {
                    if (red == 1) {
                        entry.setRedDot(true);
                    } else {
                        entry.setRedDot(false);
                    }
                }
            }.post();
        }
    }

    /**
     * A loading value of 1 shows the progress view. Any other value hides it, including a missing
     * key, which reads as 0.
     */
    final void showProgress(int type, final JSONObject action) {
        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {

                int loading = JsonUtil.getInt(action, "loading", 0);

                if (loading == 1) {
                    showDialog();
                } else {
                    hideDialog();
                }
            }
        }.post();
    }

    final void showRedDot(int type, final JSONObject action) {

        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {

                // A missing "red" reads as -1, which showHongDongTips treats as off.
                int red = JsonUtil.getInt(action, "red", -1);
                showHongDongTips(red);

            }
        }.post();
    }

    final void showTopToast(int type, final JSONObject action) {

        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {
                String tip = JsonUtil.getString(action, "tip", "");
                // An empty or missing tip shows no toast.
                if (tip.length() > 0) {
                    LanveriaApp.getApplication().showToastTop(
                            tip);
                }
            }
        }.post();
    }

    final void toIngot() {
        if (mContext instanceof HallActivity) {
            ((HallActivity) mContext).openPopup(5);
        }
    }

    /**
     * Match type 2 here matches the "Mtt" mapping in buildJson, and toSNG's 1 matches "Sng".
     */
    final void toMTT() {
        Intent intent = new Intent(mContext, NewMatchActivity.class);
        PlayerData.getInstance().setMatchType(2);
        intent.putExtra("MTT", true);
        mContext.startActivity(intent);
        mContext.finish();
    }

    /**
     * Opens a hall popup for the given type, then calls setOver(false) and cancels the dialog.
     * CLOSE_WINDOW has no case, so it only closes. Popups opened by goUserInfo and toTigerMachine
     * bring the dialog back through their dismiss listener.
     */
    final void toPopupWindow(final int type, final JSONObject action) {

        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {
                switch (type) {
                case TO_DAILYTASK:
                    goDialyTasks();
                    break;
                case TO_RANKING:
                    goBillboard();
                    break;
                case TO_SETTING:
                    goSetting();
                    break;
                case TO_INTERACTIVE:
                    goFriend();
                    break;
                case TO_TIGERMACHINE:
                    toTigerMachine();
                    break;
                case TO_USERINFO:
                    goUserInfo();
                    break;
                }
                dialog.setOver(false);
                dialog.cancel();
            }
        }.post();
    }

    /**
     * Both toRoom overloads mark the entry as coming from an activity and finish the current
     * screen. This one passes a table id, and the other passes the blind range as "tblindminAct"
     * and "tblindmaxAct".
     */
    final void toRoom(int tid) {
        LanveriaApp.WAY_OF_INTO_ROOM = 0;
        PlayerData.getInstance().setEnterFromActivity(true);
        Intent intent = new Intent();
        intent.putExtra("tid", tid);
        intent.setClass(mContext, RoomActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
    }

    final void toRoom(int minBlind, int maxBlind) {
        LanveriaApp.WAY_OF_INTO_ROOM = 0;
        PlayerData.getInstance().setEnterFromActivity(true);
        Intent intent = new Intent();
        intent.putExtra("tblindminAct", minBlind);
        intent.putExtra("tblindmaxAct", maxBlind);
        intent.setClass(mContext, RoomActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
    }

    final void toSNG() {
        Intent intent = new Intent(mContext, NewMatchActivity.class);
        PlayerData.getInstance().setMatchType(1);
        intent.putExtra("SNG", true);
        mContext.startActivity(intent);
        mContext.finish();
    }

    final void toTigerMachine() {
        if (!(mContext instanceof HallActivity)) {
            return;
        }
        MoneyUpdateListener moneyListener = new MoneyUpdateListener() {

            // Adds the given change to the stored money and floors the result at zero. For
            // example, 100 plus -250 gives -150, so 0 is stored, and then the hall's money display
            // is refreshed.
            public void onUpdate(long values) {
                long money = PlayerData.getInstance().getMmoney()
                        + values;
                PlayerData.getInstance().put("mmoney", Long.valueOf(money < 0 ? 0 : money));
                ((HallActivity) mContext).updateMoney();
            }
        };
        MusicPopup pop = new MusicPopup((HallActivity) mContext,
                moneyListener, false);
        mContext.openPopupWindow(142, pop);
        setPopopWindowDismissListener(pop);
    }

    /**
     * 将汉字转换为unicode码
     * 
     * @param cn
     *            汉字
     */
    final String toUnicode(String cn) {

        if (cn != null && cn.length() > 0) {
            String[] chars = new String[cn.length()];
            String result = "";

            for (int i = 0; i < cn.length(); i++) {

                chars[i] = Integer.toHexString((cn.charAt(i) & 0xffff) | 0x10000).substring(1);

                result += "\\u" + chars[i];

            }
            return result;
        }
        return "";
    }

    /**
     * Serialises the table for mb2js message 4. "aPlayer" maps dense indices to players, using
     * numeric string keys "0" to "9" for the fields. "aTable" holds the table data. A
     * JSONException is printed and the method returns "".
     */
    public String buildJson() {
        JSONObject json = new JSONObject();
        String yourString = "";
        try {
            JSONObject info = new JSONObject();
            int allCount = GameDataManager2.getInstance()
                    .getMaxPlayers();
            int index = 0;
            long nAmt = 0;
            // Seats are numbered from 1, and index counts only occupied seats. With 6 seats and
            // players in seats 1 and 3, the keys are "0" and "1".
            for (int i = 0; i < allCount; i++) {
                MttRankEntry entry = GameDataManager.getInstance().getPlayerBySeat(i + 1);// 从1号坐位开始
                if (entry != null) {
                    JSONObject player = new JSONObject();
                    player.put("0", entry.getSeatId());
                    player.put("1", entry.getUid());
                    player.put("2", entry.getNick());
                    player.put("3", entry.getIcon());
                    // The checks run in order, so state 2 wins over all-in, and all-in wins over
                    // an action flag of 1. A player matching none of them gets -1.
                    int status = -1;
                    if (entry.getState() == 2) {
                        status = 1;
                    } else if (GameDataManager.getInstance().isAllIn(
                            entry.getUid())) {
                        status = 2;
                    } else if (entry.getActionFlag() == 1) {
                        status = 3;
                    }
                    player.put("4", status);
                    int rank = -1;
                    // State 2 gives rank 0 and state 0 gives -1. Otherwise the five public cards
                    // and two hand cards are evaluated, and the result is subtracted from 12. For
                    // example, an evaluation of 3 gives rank 9.
                    if (entry.getState() == 2) {
                        rank = 0;
                    } else if (entry.getState() == 0) {
                        rank = -1;
                    } else {
                        int Cards[] = { GameDataManager2.getInstance()
                                .getPublicCard1(), GameDataManager2.getInstance().getPublicCard2(),
                                GameDataManager2.getInstance().getPublicCard3(),
                                GameDataManager2.getInstance().getPublicCard4(),
                                GameDataManager2.getInstance().getPublicCard5(),
                                entry.getHandCard1(), entry.getHandCard2() };
                        rank = 12 - HandEvaluator.getInstance().evaluate(Cards);
                    }
                    player.put("5", rank);
                    player.put("6", entry.getBetMoney());
                    // Key "7" is the chips already bet plus the chips still held.
                    player.put("7", entry.getBetMoney() + entry.getMoney());
                    JSONObject cards = new JSONObject();
                    JSONObject c1 = new JSONObject();
                    int card = entry.getHandCard1();
                    // Each card int is split into its high byte (card >> 8) and its low byte (card
                    // % 256). For example, 0x0305 (773) gives "0":3 and "1":5.
                    int num = card % 256;
                    c1.put("0", card >> 8);
                    c1.put("1", num);
                    cards.put("0", c1);

                    JSONObject c2 = new JSONObject();
                    card = entry.getHandCard2();
                    num = card % 256;
                    c2.put("0", card >> 8);
                    c2.put("1", num);
                    cards.put("1", c2);
                    player.put("8", cards);
                    int count = entry.getBestCards().length;

                    JSONObject value = new JSONObject();
                    // The best five cards are sent only when the show flag is 1 and at least five
                    // exist. Otherwise "9" is an empty object.
                    if (entry.getShowCardFlag() == 1) {
                        if (count >= 5) {
                            int temp[] = entry.getBestCards();
                            for (int k = 0; k < 5; k++) {
                                JSONObject v = new JSONObject();
                                int t = temp[k];
                                int nn = t % 256;
                                v.put("0", t >> 8);
                                v.put("1", nn);

                                value.put("" + k, v);
                            }
                        }
                    }
                    player.put("9", value);
                    info.put("" + index, player);
                    index++;

                    // Venue cost comes from the row matching our own seat. When no row matches, it
                    // stays 0.
                    if (entry.getSeatId() == GameDataManager2.getInstance()
                            .getSeatId()) {
                        nAmt = entry.getVenueCost();
                    }
                }

            }
            json.put("aPlayer", info);

            JSONObject table = new JSONObject();
            String type = "";
            // Match types 0, 1 and 2 map to "Com", "Sng" and "Mtt". Any other value sends an empty
            // atype.
            int mtype = PlayerData.getInstance().getMatchType();
            if (mtype == 0) {
                type = "Com";
            } else if (mtype == 1) {
                type = "Sng";
            } else if (mtype == 2) {
                type = "Mtt";
            }

            table.put("atype", type);
            table.put("etime", "");
            table.put("blindmin", GameDataManager2.getInstance().getBlindMin());
            table.put("venuecosts", nAmt);

            table.put("maxnum", GameDataManager2.getInstance().getMaxPlayers());
            table.put("playernum", GameDataManager.getInstance().getPlayerCount());
            table.put("winmembers", GameDataManager2.getInstance().getWinMembers());
            table.put("tid", PlayerData.getInstance().getTid());
            table.put("ttype", GameDataManager2.getInstance().tableType);
            json.put("aTable", table);

            yourString = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return yourString;
    }

    public void finalGameResult() {
        String g = buildJson();
        // The JSON is placed unquoted as the second argument, so the page receives an object
        // rather than a string.
        h5Web.loadUrl("javascript:mb2js(" + 4 + "," + g + ")");
    }

    public HuodongNewPopup getDialog() {
        return dialog;
    }

    /**
     * 进入房间通知H5 参数：房间相关信息
     */
    public void loginRoom() {
        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {

                long venueCost = 0;
                if (MttRankEntry.getSelf() != null) {
                    venueCost = MttRankEntry.getSelf().getVenueCost();
                }
                h5Web.loadUrl("javascript:mb2js(" + 5 + ",{'tid':"
                        + PlayerData.getInstance().getTid()
                        + ",'ttype':" + GameDataManager2.getInstance().tableType
                        + ",'blindmin':"
                        + GameDataManager2.getInstance().getBlindMin()
                        + ",'tname':\""
                        + toUnicode(GameDataManager2.getInstance().getTableName())
                        + "\",'venuecosts':"
                        + venueCost
                        + "})");
                roomInfo = "{'tid':" + PlayerData.getInstance().getTid()
                        + ",'ttype':" + GameDataManager2.getInstance().tableType
                        + ",'blindmin':"
                        + GameDataManager2.getInstance().getBlindMin()
                        + ",'tname':\""
                        + toUnicode(GameDataManager2.getInstance().getTableName())
                        + "\",'venuecosts':" + venueCost + "}";
            }
        }.post();
    }

    /**
     * 退出房间通知H5 参数tid（房间号）
     */
    public void logoutRoom() {
        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {
                // Message 6 carries only the current tid.
                h5Web.loadUrl("javascript:mb2js(" + 6 + ",{'tid':"
                        + PlayerData.getInstance().getTid()
                        + "})");
            }
        }.post();
    }

    /**
     * 游戏内喇叭播放
     */
    public void loudspeakerPush(String content) {
        // The content sits inside single quotes, so escapeJs must run first. A quote or newline
        // left in place would end the literal or break the script.
        h5Web.loadUrl("javascript:mb2js(" + 3 + ",'" + escapeJs(content) + "')");
    }

    // Escapes characters that would end the single-quoted JS string literal
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. Null input returns null, which the concatenation writes as the text
        // null.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 打开活动
     */

    public void openActivity(int from) {
        // Message 1 tells the page which banner to open, and from where.
        h5Web.loadUrl("javascript:mb2js(" + 1 + ",{'id':" + bannerId + ",'from':"
                + from + "})");
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void userSit() {
        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {
                // userSit and userStand send messages 7 and 8 with the current tid and our own
                // seat id.
                h5Web.loadUrl("javascript:mb2js(" + 7 + ",{'tid':"
                        + PlayerData.getInstance().getTid()
                        + ",'seatid':" + GameDataManager2.getInstance().getSeatId() + "})");
            }
        }.post();
    }

    public void userStand() {

        new MessageHandler(null) {

            public void onMsg(int outtime, Object obj) {
                h5Web.loadUrl("javascript:mb2js(" + 8 + ",{'tid':"
                        + PlayerData.getInstance().getTid()
                        + ",'seatid':" + GameDataManager2.getInstance().getSeatId() + "})");
            }
        }.post();
    }

    /**
     * webview client for popup window
     * 
     */
    public static class WebClient extends WebViewClient {
        final HuodongNewPopupWindow popupWindow;

        public WebClient(HuodongNewPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // In the hall, the banner is opened as soon as the page loads. In a room, loading is
            // marked finished, and the room entry and seat are replayed from inOFRoom and isSit,
            // so state recorded before the page was ready still reaches it.
            if (popupWindow.mContext instanceof HallActivity) {
                popupWindow.openActivity(popupWindow.fromId);
            } else if (popupWindow.mContext instanceof RoomActivity) {
                // 通知js初始化完毕
                popupWindow.loadJSFinish = true;
                if (popupWindow.inOFRoom) {
                    popupWindow.loginRoom();
                }
                if (popupWindow.isSit) {
                    popupWindow.userSit();
                }

            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {

            // A load error only marks the dialog as over, and the page stays as it is.
            popupWindow.dialog.setOver(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in every case, so the WebView never loads a URL by itself. Same-host
            // http(s) links are reloaded in this view, and others go to an ACTION_VIEW intent.
            // With no handler, the exception is printed and nothing opens.
            if (isActivityHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    popupWindow.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        // Pages reached on the activity page's own host stay in this view
        private static boolean isActivityHost(String url) {
            // Null gives false. The host comparison ignores case, so "Example.com" matches
            // "example.com", and only http or https schemes pass. When the activity URL has no
            // host, host.equalsIgnoreCase(null) is false, so every link leaves the view.
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(String.valueOf(PlayerData.getInstance().getActivityUrl()));
            String scheme = target.getScheme();
            String host = target.getHost();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host != null && host.equalsIgnoreCase(base.getHost());
        }

    }

    /**
     * Bridge object exposed to page scripts as "js2mobile". Its constants repeat the outer type
     * numbers and must stay equal to them.
     */
    static class JSInvokeClass {
        final HuodongNewPopupWindow popupWindow;

        JSInvokeClass(HuodongNewPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        /**
         * A non-empty action is parsed as JSON, and otherwise data is null. Only SYSTEM_INIT
         * returns text, while every other type runs its work through a posted handler and returns
         * "". Malformed JSON is printed and also yields "". For example, callback(2,
         * "{\"tid\":5}") reaches changeActivity, which calls toRoom(5).
         */
        public String callback(int type, String action) {
            String result = "";
            try {
                JSONObject data = null;
                if (action != null && action.length() > 0) {
                    data = new JSONObject(action);
                }
                switch (type) {
                case SYSTEM_INIT:
                    result = popupWindow.returnInitData(type, data);
                    break;
                case CLOSE_WINDOW:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_USERINFO:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_RANKING:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_TIGERMACHINE:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_SETTING:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_INTERACTIVE:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_MTT:
                    popupWindow.changeActivity(type, data);
                    break;
                case T0_INGOT:
                    popupWindow.changeActivity(type, data);
                    break;
                case TO_SNG:
                    popupWindow.changeActivity(type, data);
                    break;
                case TO_HALLLIST:
                    popupWindow.changeActivity(type, data);
                    break;
                case TO_DAILYTASK:

                    popupWindow.toPopupWindow(type, data);
                    break;
                case TO_ROOM:

                    popupWindow.changeActivity(type, data);
                    break;
                case TO_MARKET:

                    popupWindow.changeActivity(type, data);
                    break;
                // Both room overlay types share roomOperation, which acts only in a room screen.
                case ACTIVITY_ICON:
                case ICON_WORD:
                    popupWindow.roomOperation(type, data);
                    break;
                case ACTIVITY_REDOT:
                    popupWindow.showRedDot(type, data);
                    break;
                case LOADING_VIEW:
                    popupWindow.showProgress(type, data);
                    break;
                case TID_WORD:
                    popupWindow.showTopToast(type, data);
                    break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        private static final int SYSTEM_INIT = 18;

        private static final int TID_WORD = 17;
        private static final int ICON_WORD = 16;
        private static final int ACTIVITY_ICON = 15;
        private static final int ACTIVITY_REDOT = 14;
        private static final int LOADING_VIEW = 19;

        private static final int TO_ROOM = 2;
        private static final int TO_MARKET = 3;
        private static final int TO_USERINFO = 4;
        private static final int TO_SETTING = 7;
        private static final int TO_RANKING = 6;
        private static final int TO_DAILYTASK = 5;
        private static final int TO_INTERACTIVE = 8;
        private static final int TO_TIGERMACHINE = 13;

        private static final int CLOSE_WINDOW = 0;
        private static final int TO_MTT = 11;
        private static final int T0_INGOT = 12;
        private static final int TO_SNG = 10;
        private static final int TO_HALLLIST = 9;
    }
}
