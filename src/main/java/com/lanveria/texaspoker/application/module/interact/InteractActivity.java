/*
 * Runs a screen with a player list ("paiyou") and a detail panel for the chosen player, plus a
 * feed tab ("dongtai"); with Facebook login it also shows an invite tab. onCreate builds the views
 * in init, attaches listeners, opens the tab chosen by the starting intent, then hides the detail
 * panel until a player is shown. Data goes through InteractModel. The activity passes itself to
 * its listener, handler and helper classes, which call back into it. showUserInfo fills the panel
 * and sets the "where" button from the room state and the table id cached in the model's items.
 * selectedPosition, the index of the chosen item in those items, and selectedRowLayout are shared
 * by these steps.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.constants.MoneyFormatter;
import com.lanveria.texaspoker.application.data.GameData;
import com.lanveria.texaspoker.application.data.RoomData;
import com.lanveria.texaspoker.application.db.UserInfoDb;
import com.lanveria.texaspoker.application.utils.ViewUtils;
import com.lanveria.texaspoker.application.widget.LoadingView;
import com.lanveria.texaspoker.base.async.AsyncTasks;
import com.lanveria.texaspoker.base.cache.CacheConfig;
import com.lanveria.texaspoker.base.common.BitmapManager;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageCache;
import com.lanveria.texaspoker.base.config.LoginType;
import com.lanveria.texaspoker.base.config.RequestManager;
import com.lanveria.texaspoker.base.upload.StatisticsUploader;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class InteractActivity extends LanveriaActivity {
    public static final int PAGE_SIZE_LARGE = 30;
    public static final int PAGE_SIZE_MEDIUM = 25;
    public static final int PAGE_SIZE_SMALL = 20;
    private ImageView backgroundImage;
    ImageView closeImage;
    public InteractListView interactListView;
    InteractListAdapter interactListAdapter;
    View paiyouFooter;
    View dongtaiFooter;
    View emptyView;
    ListView dongtaiListView;
    InteractDongtaiAdapter dongtaiAdapter;
    Button paiyouButton;
    Button dongtaiButton;
    Button inviteButton;

    /**
     * Created lazily by the first showUserInfo call, then reused for every later level lookup.
     */
    private UserInfoDb userInfoDb = null;
    private boolean isLoading = false;
    /**
     * Set on the first switch to the feed tab, so the feed is requested at most once per activity
     * instance.
     */
    private boolean dongtaiLoaded = false;
    RelativeLayout paiyouLayout;
    private RelativeLayout dongtaiLayout;
    private RelativeLayout infoLoadingLayout;
    private ScrollView scrollLayout;

    private LoadingView loadingView;

    private RelativeLayout inviteLayout;
    Button inviteContactsButton;
    Button inviteFacebookButton;

    TextView deleteButton;
    TextView sendButton;
    TextView whereButton;

    private TextView levelText;
    private TextView moneyText;
    private TextView gameCountText;
    private TextView addressText;
    private TextView inviteRewardTip;
    private ImageView iconImage;
    private ImageView vipImage;
    private ImageView noDataImage;

    private RelativeLayout infoLayout;
    private RelativeLayout infoNoLayout;
    public int pageMode = 101;
    /**
     * Starts at -1, meaning no row is chosen. showUserInfo uses it as an index into
     * interactModel.getItems(), and switchTab(-1) re-clicks it.
     */
    int selectedPosition = -1;
    int pendingPosition = 0;
    public RelativeLayout selectedRowLayout;
    /**
     * Saturation is set to 0.01 in init, which leaves the no-data image almost gray.
     */
    public ColorMatrix grayMatrix = new ColorMatrix();
    InteractModel interactModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById there depends on it.
        setContentView(R.layout.layout_interact);
        MobclickAgent.onEvent(this, "hall_friends", "大厅-进入互动");
        MobclickAgent.onEvent(this, "btn_paiyou", "牌友");
        StatisticsUploader.log(80000, false, "邀请好友界面打开页面=1");
        setVolumeControlStream(3);
        // The model must exist before init and switchTab run, because switchTab calls it directly.
        interactModel = new InteractModel(this);

        // init must come before bindListeners, which dereferences the views it finds.
        init();
        bindListeners();

        Intent comeIntent = getIntent();
        // A "msg" extra above 0 opens the feed tab (1); anything else opens the player tab (-1),
        // including a missing extra, which defaults to -1. For example, msg=0 gives -1.
        int msg = comeIntent.getIntExtra("msg", -1);
        switchTab(msg > 0 ? 1 : -1);
        // The detail panel stays hidden, and send/where stay gray and unclickable, until
        // showUserInfo shows a player.
        showNoInfo();
    }

    private void bindListeners() {
        paiyouButton.setOnClickListener(clickListener);
        dongtaiButton.setOnClickListener(clickListener);
        // The invite buttons are looked up only under Facebook login in init and are null
        // otherwise, so they must only be bound under the same check.
        if (isFacebookLogin()) {
            inviteButton.setOnClickListener(clickListener);
            inviteContactsButton.setOnClickListener(clickListener);
            inviteFacebookButton.setOnClickListener(clickListener);
        }
        interactListView.setOnItemClickListener(new InteractItemClickListener(this));
        sendButton.setOnClickListener(clickListener);
        whereButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
        closeImage.setOnTouchListener(TouchFeedback.create());
    }

    /**
     * True disables all three action buttons and shows the loading overlay; false enables them and
     * hides it. Clickable state and backgrounds set elsewhere are left unchanged.
     */
    final void setLoadingState(boolean loading) {
        if (loading) {
            sendButton.setEnabled(false);
            whereButton.setEnabled(false);
            deleteButton.setEnabled(false);
            infoLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            sendButton.setEnabled(true);
            whereButton.setEnabled(true);
            deleteButton.setEnabled(true);
            infoLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void loadUserList(String userIds, int limit, int offset, ResultCallback callback) {
        // limit and offset pass through unchanged for paging; the model receives both a
        // UserListCallback bound to this activity and the caller's callback.
        interactModel.load(userIds, limit, offset, new UserListCallback(this), callback);
    }

    public void showToast2(String text) {
        LanveriaApp.getApplication().showToast(text);
    }

    /**
     * Moves the highlight to the tapped row. Views without an R.id.ia_row_id child are ignored.
     */
    final void highlightRow(int position, View view) {
        if (view != null) {
            RelativeLayout row = (RelativeLayout) view.findViewById(R.id.ia_row_id);
            if (row != null) {
                // The old highlight is cleared before the new one is drawn. With no prior
                // selection, the first visible child is cleared instead, which is not necessarily
                // list position 0.
                if (this.selectedRowLayout != null) {
                    this.selectedRowLayout.setBackgroundDrawable(null);
                } else {
                    View firstView = this.interactListView.getChildAt(0);
                    if (firstView != null) {
                        RelativeLayout firstRow = (RelativeLayout) firstView.findViewById(R.id.ia_row_id);
                        if (firstRow != null) {
                            firstRow.setBackgroundDrawable(null);
                        }
                    }
                }
                // Position 0 uses its own drawable. Padding is reset to 0 because setting a
                // background resource can apply the drawable's padding to the row.
                if (position == 0) {
                    row.setBackgroundResource(R.drawable.interact_listfs);
                    row.setPadding(0, 0, 0, 0);
                } else  {
                    row.setBackgroundResource(R.drawable.interact_lists);
                    row.setPadding(0, 0, 0, 0);
                }
                // Remembered so the next call can clear this row's background.
                this.selectedRowLayout = row;
            }
        }
    }

    /**
     * With an empty or null icon URL, or a URL not in ImageCache, a default head is shown: the
     * women head when sex is 1, otherwise the men head. The level text is looked up in userInfoDb
     * using isFriend as the key. When tid is 2, a DensityHelper task runs for uid; otherwise the
     * tid goes to the handler as message what=2.
     */
    final void showUserInfo(String iconUrl, int sex, int isFriend, int vip, long money, int gameCount,
            String city, int roomState, int uid, int tid) {

        if ("".equals(iconUrl) || iconUrl == null) {
            if (sex == 1) {
                iconImage.setImageResource(R.drawable.women_head);
            } else {
                iconImage.setImageResource(R.drawable.men_head);
            }
        } else {
            Bitmap bitmap = ImageCache.getBitmap(iconUrl);
            if (bitmap == null) {
                if (sex == 1) {
                    iconImage.setImageResource(R.drawable.women_head);
                } else {
                    iconImage.setImageResource(R.drawable.men_head);
                }
            } else {
                iconImage.setImageBitmap(bitmap);
            }
        }

        if (this.userInfoDb == null) {
            this.userInfoDb = new UserInfoDb();
        }

        String level = this.userInfoDb.query("", String.valueOf(isFriend));
        levelText.setText(level);

        if (tid == 2) {
            AsyncTasks.execute(this, "", false, new DensityHelper(this, uid));
        } else {
            Message message = new Message();
            message.obj = tid;
            message.what = 2;
            this.handler.sendMessage(message);
        }

        // Only vip 1, 2, 3 and 5 pick a badge. 0, 4 and any other value leave the bitmap null,
        // which clears the badge.
        Bitmap vipBitmap = null;
        switch (vip) {
            case 0:
                break;
            case 1:
                vipBitmap = BitmapManager.getInstance().getBitmap(R.drawable.function_vip_blue, 0, 0);
                break;
            case 2:
                vipBitmap = BitmapManager.getInstance().getBitmap(R.drawable.function_vip_silver, 0, 0);
                break;
            case 3:
                vipBitmap = BitmapManager.getInstance().getBitmap(R.drawable.function_vip_gold, 0, 0);
                break;
            case 4:
                break;
            case 5:
                vipBitmap = BitmapManager.getInstance().getBitmap(R.drawable.function_vip_violet, 0, 0);
                break;
        }

        vipImage.setImageBitmap(vipBitmap);
        moneyText.setText("$" + MoneyFormatter.format(money));
        gameCountText.setText(String.valueOf(getString(R.string.game_count)) + gameCount);
        // An empty city or "0" shows the secret text in its place.
        if (!"".equals(city) && !"0".equals(city)) {
            addressText.setText(String.valueOf(getString(R.string.userinfo_city)) + city);
        } else {
            addressText.setText(String.valueOf(getString(R.string.userinfo_city)) + getString(R.string.userinfo_secret));
        }

        // Room states 1 and 2 need the selected user's table id; it is requested when still missing
        if (roomState == 2) {
            // When tid is null, the where button is left unchanged until the room info request
            // completes. A non-"0" tid must be stored as an Integer because it is cast, and "uid"
            // must be an Integer too.
            Object isSng = ((Map) this.interactModel.getItems().get(this.selectedPosition)).get("tid");
            if (isSng == null) {
                this.interactModel.requestRoomInfo((Integer) ((Map) this.interactModel.getItems()
                        .get(this.selectedPosition)).get("uid"));
            } else if ("0".equals(isSng.toString())) {
                this.whereButton.setText(getString(R.string.friend_roomstate1));
                this.whereButton.setBackgroundResource(R.drawable.gray_button_9);
                this.whereButton.setClickable(false);
                // Removing the touch listener drops the press feedback that setTraceButton adds.
                this.whereButton.setOnTouchListener(null);
            } else {
                setTraceButton(((Integer) isSng).intValue());
            }
        } else if (roomState == 1) {
            Object isSng = ((Map) this.interactModel.getItems().get(this.selectedPosition)).get("tid");
            if (isSng == null) {
                this.interactModel.requestRoomInfo((Integer) ((Map) this.interactModel.getItems()
                        .get(this.selectedPosition)).get("uid"));
            } else if ("0".equals(isSng.toString())) {
                this.whereButton.setText(getString(R.string.friend_roomstate1));
                this.whereButton.setBackgroundResource(R.drawable.gray_button_9);
                this.whereButton.setClickable(false);
                this.whereButton.setOnTouchListener(null);
            } else {
                setTraceButton(((Integer) isSng).intValue());
            }
        } else if (roomState == 0) {
            // Room state 0 shows the same grayed text as tid "0"; any state other than 0, 1 or 2
            // shows the second text, also grayed.
            this.whereButton.setText(getString(R.string.friend_roomstate1));
            this.whereButton.setBackgroundResource(R.drawable.gray_button_9);
            this.whereButton.setClickable(false);
            this.whereButton.setOnTouchListener(null);
        } else {
            this.whereButton.setText(getString(R.string.friend_roomstate2));
            this.whereButton.setBackgroundResource(R.drawable.gray_button_9);
            this.whereButton.setClickable(false);
            this.whereButton.setOnTouchListener(null);
        }

        whereButton.invalidate();

        // Showing the first player swaps the no-info panel for the detail panel; after that the
        // panel stays visible.
        if (infoLayout.getVisibility() == View.GONE) {
            infoLayout.setVisibility(View.VISIBLE);
            infoNoLayout.setVisibility(View.GONE);
        }

        // Scrolled back to the top so each newly shown player starts from the top of the panel.
        this.scrollLayout.scrollTo(0, 0);
    }

    /**
     * Turns the where button red and clickable with the trace text. The gray branches in
     * showUserInfo and showNoInfo undo it.
     */
    final void setTraceButton(int sharpId) {
        this.whereButton.setBackgroundResource(R.drawable.red_button_9);
        this.whereButton.setText(getString(R.string.trace));
        this.whereButton.setClickable(true);
        this.whereButton.setOnTouchListener(TouchFeedback.create());
    }

    private void init() {
        paiyouLayout = (RelativeLayout) findViewById(R.id.lay_paiyou);
        dongtaiLayout = (RelativeLayout) findViewById(R.id.lay_dongtai);
        infoLayout = (RelativeLayout) findViewById(R.id.ia_info);
        infoNoLayout = (RelativeLayout) findViewById(R.id.ia_info_no);
        infoLoadingLayout = (RelativeLayout) findViewById(R.id.ia_info_loading);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        paiyouButton = (Button) findViewById(R.id.ia_paiyou);
        dongtaiButton = (Button) findViewById(R.id.ia_dongtai);

        deleteButton = (TextView) findViewById(R.id.ia_del);
        sendButton = (TextView) findViewById(R.id.ia_send);
        whereButton = (TextView) findViewById(R.id.ia_where);

        levelText = (TextView) findViewById(R.id.ia_level);
        moneyText = (TextView) findViewById(R.id.ia_money);
        gameCountText = (TextView) findViewById(R.id.ia_jushu);
        addressText = (TextView) findViewById(R.id.ia_address);

        iconImage = (ImageView) findViewById(R.id.ia_icon);
        vipImage = (ImageView) findViewById(R.id.ia_vip);
        backgroundImage = (ImageView) findViewById(R.id.ia_bg);
        noDataImage = (ImageView) findViewById(R.id.nodata_img);
        grayMatrix.setSaturation(0.01f);
        noDataImage.setColorFilter(new ColorMatrixColorFilter(grayMatrix));

        interactListView = (InteractListView) findViewById(R.id.ia_list);
        dongtaiListView = (ListView) findViewById(R.id.dongtai_list);
        closeImage = (ImageView) findViewById(R.id.close);

        scrollLayout = (ScrollView) findViewById(R.id.scroll_lay);
        inviteButton = (Button) findViewById(R.id.ia_invite);
        // The invite layout and its buttons are looked up only here, so they stay null when the
        // login is not Facebook.
        if (isFacebookLogin()) {
            inviteButton.setVisibility(View.VISIBLE);
            inviteLayout = (RelativeLayout) findViewById(R.id.lay_invite);
            inviteContactsButton = (Button) findViewById(R.id.invite_contacts);
            inviteFacebookButton = (Button) findViewById(R.id.invite_facebook);
            inviteRewardTip = (TextView) findViewById(R.id.invite_reward_tip);
            // Tips are numbered from 1 and joined with "<br>" before HTML rendering; for example,
            // ["a","b"] becomes "1:a<br>2:b<br>". A null array leaves the layout's own text.
            String[] inviteTips = GameData.getInstance().inviteTips;
            if (inviteTips != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= inviteTips.length; ++i) {
                    sb.append(String.valueOf(i) + ":");
                    sb.append(inviteTips[i - 1]);
                    sb.append("<br>");
                }
                inviteRewardTip.setText(Html.fromHtml(sb.toString()));
            }
        }
    }

    final boolean isFacebookLogin() {
        return LanveriaApp.getLoginMethod() == LoginType.FB_TL;
    }

    /**
     * Send and where become gray and unclickable. Delete only gets touch feedback and is not
     * disabled here.
     */
    final void showNoInfo() {
        this.infoNoLayout.setVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.GONE);
        this.sendButton.setBackgroundResource(R.drawable.gray_button_9);
        this.whereButton.setBackgroundResource(R.drawable.gray_button_9);
        this.sendButton.setClickable(false);
        this.whereButton.setClickable(false);
        this.deleteButton.setOnTouchListener(TouchFeedback.create());
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when bindListeners attaches it.
     */
    View.OnClickListener clickListener = new InteractClickListener(this);

    /**
     * 1 shows the feed, -1 the player list, and 2 the invite panel, but only under Facebook login;
     * any other value changes nothing. In each selectTab call, the button of the tab being shown
     * is passed last.
     */
    public void switchTab(int index) {
        if (index == 1) {
            backgroundImage.setBackgroundResource(R.drawable.common_kuang);
            paiyouLayout.setVisibility(View.GONE);
            dongtaiLayout.setVisibility(View.VISIBLE);
            if (!dongtaiLoaded) {
                interactModel.loadDongtai(new JsonUtil(this));
                dongtaiLoaded = true;
            }
            // The adapter may not exist yet on the first switch, when the feed request has only
            // just been sent.
            if (dongtaiAdapter != null) {
                dongtaiAdapter.notifyDataSetChanged();
            }
            if (isFacebookLogin()) {
                // inviteLayout is only non-null under Facebook login, which is why hiding it is
                // guarded.
                inviteLayout.setVisibility(View.GONE);
                ViewUtils.selectTab3(paiyouButton, inviteButton, dongtaiButton);
            } else {
                ViewUtils.selectTab2(paiyouButton, dongtaiButton);
            }
        } else if (index == -1) {
            backgroundImage.setBackgroundResource(R.drawable.interact_bg);
            paiyouLayout.setVisibility(View.VISIBLE);
            dongtaiLayout.setVisibility(View.GONE);
            // The cache is disabled, so the player list is requested fresh each time this tab
            // opens.
            CacheConfig config = new CacheConfig();
            config.cacheEnabled = false;
            RequestManager.sendRequest(InteractRequest.class, 0, config,
                    new ResourceHelper(this, this), 0);
            if (isFacebookLogin()) {
                inviteLayout.setVisibility(View.GONE);
                ViewUtils.selectTab3(dongtaiButton, inviteButton, paiyouButton);
            } else {
                ViewUtils.selectTab2(dongtaiButton, paiyouButton);
            }
            // Re-runs the item click for the current selection so the detail panel matches it
            // again. Before any selection, this passes -1.
            this.interactListView.performItemClick(null, this.selectedPosition, 0);
        } else if (index == 2 && isFacebookLogin()) {
            backgroundImage.setBackgroundResource(R.drawable.common_kuang);
            paiyouLayout.setVisibility(View.GONE);
            dongtaiLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
            ViewUtils.selectTab3(dongtaiButton, paiyouButton, inviteButton);
        }
    }

    /**
     * Hides the footer spinner. The footer is clickable for more only while the model's total
     * exceeds the items loaded; for example, 45 total with 30 loaded is clickable. It needs
     * paiyouFooter and interactListAdapter to be non-null.
     */
    public void updateFooter() {
        LoadingView loadingView = (LoadingView) paiyouFooter.findViewById(R.id.cardfriend_footer_pb);
        TextView textView = (TextView) paiyouFooter.findViewById(R.id.cardfriend_footer_desc);
        loadingView.setVisibility(View.GONE);
        if (this.interactModel.getTotalCount() > this.interactListAdapter.items.size()) {
            textView.setText(R.string.cardfriend_footclick);
            this.paiyouFooter.setClickable(true);
        } else {
            textView.setText(R.string.cardfriend_no_more);
            this.paiyouFooter.setClickable(false);
        }
    }

    public void removeFooter(int uid) {
        // An argument of 0 removes the player list footer, and any other value removes the feed
        // footer; each is removed only if a footer exists.
        if (uid == 0) {
            if (this.interactListView.getFooterViewsCount() > 0) {
                this.interactListView.removeFooterView(this.paiyouFooter);
            }
        } else if (this.dongtaiListView.getFooterViewsCount() > 0) {
            this.dongtaiListView.removeFooterView(this.dongtaiFooter);
        }
    }

    /**
     * Created at construction, so it can take the what=2 message that showUserInfo sends.
     */
    public Handler handler = new InteractHandler(this);
    boolean canClick = true;

    public void toRoom() {
        // The global entry way is set and auto join turned off before RoomActivity starts with
        // findroom=1. finish then removes this screen from the back stack.
        LanveriaApp.WAY_OF_INTO_ROOM = 1;
        RoomData.getInstance().setAutoJoin(false);
        Intent intent = new Intent(this, RoomActivity.class);
        intent.putExtra("findroom", 1);
        startActivity(intent);
        finish();
    }

    boolean isBusy = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any color filter left on the two buttons' background drawables.
        whereButton.getBackground().setColorFilter(null);
        sendButton.getBackground().setColorFilter(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void updateIcon(Bitmap bitmap) {
        // A null bitmap is ignored, and the icon is only replaced while row 0 is selected.
        if (bitmap != null && this.selectedPosition == 0) {
            iconImage.setImageBitmap(bitmap);
        }
    }

}
