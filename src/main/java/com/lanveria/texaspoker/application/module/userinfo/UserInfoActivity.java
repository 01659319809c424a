/*
 * Shows the current user's profile and owned-item list as two tabbed panels. onCreate inflates the
 * layout, creates the UserInfoLoader, runs init to bind views and build the best-hand titles, and
 * calls showUserInfo and setListener. handleMarketIntent may then switch to the goods panel; start
 * and end times are reported around this. refreshUserInfo fills every profile view from the
 * UserInfo singleton and needs init to have run first, since it reads the bound views and titles.
 * One UserInfoClickListener handles all clicks, photo-pick results come back through
 * onActivityResult and needSavePhoto, and safe box visibility follows AppConfig state, queried at
 * most once per activity.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.constants.NumberUtils;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.ConfigManager;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.db.LevelDao;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.application.module.userinfo.PhotoPicker;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.PathUtil;
import com.lanveria.texaspoker.base.php.PhpApi;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends LanveriaActivity {

    ImageView photoView; // 相片预览
    Button uploadButton; // 上传相片按钮
    TextView nicknameText; // 昵称显示
    EditText nicknameEdit; // 昵称输入
    ViewGroup nicknameEditLayout; // 编辑昵称布局
    private TextView idText; // 账号
    private TextView moneyText; // 金币
    private TextView levelText; // 等级
    private TextView winRateText; // 胜率
    private TextView bestCardText; // 最佳牌型
    private TextView cityText; // 城市
    ImageView sexImage; // 显示性别(绘制)
    Button okButton; // 完成按钮
    ImageView closeButton; // 关闭按钮
    RelativeLayout goodsLine; // 道具列表布局
    ListView goodsList; // 我的游戏装备列表
    public Button userGoodButton;// 按钮-我的道具
    Button messagesButton; // 按钮-个人信息
    RelativeLayout emptyPanel; // 空面板
    private RelativeLayout userInfoPanel; // 用户信息面板
    Button goMarketButton; // 购买道具按钮
    private ImageView vipImage;// VIP图标
    private TextView vipText;// VIP到期时间
    Button editButton; // 编辑按钮
    ImageView editSexImage;// 编辑性别
    ViewGroup chooseSexLayout; // 选择性别布局
    ViewGroup editSexBg; // 编辑性别背景
    ImageView chooseSexImage; // 选择性别
    private ViewGroup safeBoxLayout; //修改保险箱
    ImageView safeBoxArrow;
    ImageView addPhoneImage;
    private TextView bindText;
    ViewGroup bindPhoneLayout;
    /**
     * Panel ids accepted by showPanel; any other value is ignored.
     */
    public static final int VIEW_INFO = 1;// 显示用户信息界面
    public static final int VIEW_GOODS = 2;// 显示用户道具列表
    public UserInfoLoader userInfoLoader;
    PhotoPicker photoPicker;
    UserInfo userData;
    /**
     * Set back to true on each refresh.
     */
    boolean isSexLoaded = true;// 性别是否加载完成
    /**
     * Best-hand names indexed by best card type minus one; filled in init.
     */
    String[] titles = null;
    String sexId = "0";
    boolean isEditing = false;
    /**
     * "1" when the loaded sex is "1", otherwise "0".
     */
    String sexValue = "";// 性别

    /***
     * 将获取到的用户信息显示上去
     */
    final void refreshUserInfo() {
        // Re-read on every refresh so the views reflect the singleton's current values.
        userData = UserInfo.getInstance();
        sexId = userData.getSexId();

        photoView.setImageBitmap(userData.getPhoto());
        nicknameText.setText(userData.getMnick());
        nicknameEdit.setText(userData.getMnick());
        nicknameEdit.setSelection(userData.getMnick().length());// 设置光标的位置
        nicknameText.setVisibility(View.VISIBLE);
        nicknameEditLayout.setVisibility(View.INVISIBLE);

        // The edit button is shown only when CURRENT_SID is "79"; every other value hides it.
        if (PHPCMDConstants.CURRENT_SID.equals("79")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        sexImage.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE); // 隐藏"确定按钮
        isSexLoaded = true;// 性别数据已加载

        idText.setText(userData.getUserId() + ""); // 设置ID

        // Only "1" picks the women icon, with the chooser offering the other sex; any other value,
        // including "0", is treated as man.
        if (userData.getSexId().equals("1")) {
            sexImage.setImageResource(R.drawable.sex_women);
            editSexImage.setBackgroundResource(R.drawable.sex_women);
            chooseSexImage.setBackgroundResource(R.drawable.sex_man);
            sexValue = "1";
        } else {
            sexImage.setImageResource(R.drawable.sex_man);
            editSexImage.setBackgroundResource(R.drawable.sex_man);
            chooseSexImage.setBackgroundResource(R.drawable.sex_women);
            sexValue = "0";
        }
        // Collapses an open sex chooser so a refresh always ends in view mode.
        if (chooseSexLayout.getVisibility() == View.VISIBLE) {
            chooseSexLayout.setVisibility(View.GONE);
        }
        showMoney();
        String level = String.valueOf(userData.getLevel());
        // The display name is looked up from the numeric level passed as a string.
        String levelName = new LevelDao().getLevelName(level);
        levelText.setText("LV." + levelName); // 这里的等级也用字符串来表示。。。

        // 胜率
        String winRateTxt = String.format(getResources().getString(R.string.function_winrate_text), userData.getWinCount(), userData.getLoseCount(), (int) ((double) userData.getWinCount() / (double) userData.getGameCount() * 100));
        // The format gets wins, losses and wins*100/games truncated to int, e.g. 3 wins in 8 games
        // gives 37.
        winRateText.setText(winRateTxt);

        // 最佳牌型
        int arridx = userData.getBestCardType();
        // Types 1 to 11 match the 11 titles, e.g. type 1 reads titles[0]; any other type hides the
        // row.
        if (arridx > 0 && arridx <= 11) {
            String bestCard = titles[arridx - 1];
            ConfigManager.getInstance().check();
            // An empty title hides the row instead of showing blank text.
            if (bestCard.length() < 1) {
                bestCardText.setVisibility(View.GONE);
            } else {
                bestCardText.setText(bestCard);
            }
        } else {
            bestCardText.setVisibility(View.GONE);
        }
        // 城市
        if (null == userData.getCity() || userData.getCity().trim().equals("")) {
            cityText.setText(LanveriaApp.getApplication().getString(R.string.userinfo_secret));
        } else {
            cityText.setText(userData.getCity());
        }
        // 显示会员图标
        if (userData.getMvip() > 0) {
            if (userData.getVipExpireTime() > 0) {
                vipImage.setVisibility(View.VISIBLE);
                vipText.setVisibility(View.VISIBLE);
                // 展示vip过期的时间
                if (LanveriaApp.getLoginMethod() == LoginMethod.FB_RU) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy" + "г");
                    // The cast to long comes before the multiply, so seconds such as 2000000000 do
                    // not overflow int when turned into milliseconds.
                    Date date = new Date((long) userData.getVipExpireTime() * 1000);
                    String dateString = formatter.format(date);
                    setVipIcon(userData.getMvip());
                    // "#" in the vip_time_to string is replaced by the formatted date.
                    vipText.setText(getString(R.string.vip_time_to).replace("#", dateString));
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                    Date date = new Date((long) userData.getVipExpireTime() * 1000);
                    String dateString = formatter.format(date);
                    setVipIcon(userData.getMvip());
                    vipText.setText(getString(R.string.vip_time_to).replace("#", dateString));
                }
            } else {
                vipImage.setVisibility(View.GONE);
                vipText.setVisibility(View.GONE);
            }
        } else {
            vipImage.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
        }

        // On any other CURRENT_SID than "79", the confirm and upload buttons are hidden.
        if (!PHPCMDConstants.CURRENT_SID.equals("79")) {
            okButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            Logger.info(this, "UserInfoActivity getSexID:" + UserInfo.getInstance().getSexId());
        }

        updateSafeBox();
        // "default" hides the bind row, a non-empty number is shown, and null or empty leaves the
        // row as it is.
        if(userData.getBindPhone()!=null && userData.getBindPhone().equals("default"))
            bindPhoneLayout.setVisibility(View.GONE);
        else if(userData.getBindPhone() !=null && !userData.getBindPhone().equals(""))
            showBoundPhone();
    }

    /**
     * Returns true for null or any text containing &, ?, ' or ", e.g. "a&b" is rejected.
     */
    final boolean hasIllegalChars(String cs) {
        if (null == cs || (cs.contains("&") || cs.contains("?") || cs.contains("'") || cs.contains("\""))) {
            return true;
        }

        return false;
    }

    private void handleMarketIntent(Intent intent) {
        // A missing "market" extra reads as 0, so only an explicit 1 opens the goods panel.
        boolean isOpenMarket = intent.getIntExtra("market", 0) == 1;
        if (isOpenMarket) {
            showPanel(VIEW_GOODS);
        }
    }

    /**
     * 初始化
     */
    private void init() {

        photoPicker = new PhotoPicker(this);
        // The order must match best card type codes 1 to 11, since refreshUserInfo reads
        // titles[type - 1].
        titles = new String[] { getResources().getString(R.string.user_zp), getResources().getString(R.string.user_gp), getResources().getString(R.string.user_dz), getResources().getString(R.string.user_ld),
                getResources().getString(R.string.user_st), getResources().getString(R.string.user_sz), getResources().getString(R.string.user_th), getResources().getString(R.string.user_hl),
                getResources().getString(R.string.user_sty), getResources().getString(R.string.user_ths), getResources().getString(R.string.user_hjths) };
        photoView = (ImageView) findViewById(R.id.user_photo);// 相片预览
        uploadButton = (Button) findViewById(R.id.upload_photo);// 上传相片按钮
        nicknameText = (TextView) findViewById(R.id.nickname);// 昵称
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        nicknameEditLayout = (ViewGroup) findViewById(R.id.nickname_edit_layout);
        idText = (TextView) findViewById(R.id.id_text);// 账号
        moneyText = (TextView) findViewById(R.id.money_text);// 金币
        levelText = (TextView) findViewById(R.id.level_text);// 等级
        winRateText = (TextView) findViewById(R.id.shenglv_text);// 胜率
        bestCardText = (TextView) findViewById(R.id.bestcard_text);// 最佳牌型
        cityText = (TextView) findViewById(R.id.city_text);// 城市
        sexImage = (ImageView) findViewById(R.id.sex_img);// 获取性别图片
        okButton = (Button) findViewById(R.id.ok_button);// 完成按钮
        closeButton = (ImageView) findViewById(R.id.close);// 关闭按钮

        goodsLine = (RelativeLayout) findViewById(R.id.line_my_goods);// 道具列表布局
        goodsList = (ListView) findViewById(R.id.my_goods_list);// 列表
        // Cache colour hint 0 is transparent; the list itself takes no focus and has no dividers.
        goodsList.setCacheColorHint(0);
        goodsList.setFocusable(false);
        goodsList.setItemsCanFocus(false);
        goodsList.setDivider(null);

        messagesButton = (Button) findViewById(R.id.messages_user);// 按钮-个人信息
        userGoodButton = (Button) findViewById(R.id.user_good);// 按钮-我的装备
        emptyPanel = (RelativeLayout) findViewById(R.id.empty_panel);// 空面板
        userInfoPanel = (RelativeLayout) findViewById(R.id.userinfo);// 用户面板
        goMarketButton = (Button) findViewById(R.id.go_market);// 购买道具按钮
        vipImage = (ImageView) findViewById(R.id.vip_img);// VIP图标
        vipText = (TextView) findViewById(R.id.viptext);
        editButton = (Button) findViewById(R.id.edit_userinfo);// 编辑按钮
        editSexImage = (ImageView) findViewById(R.id.edit_sex_img);// 编辑性别
        chooseSexLayout = (ViewGroup) findViewById(R.id.choose_sex_layout);// 选择性别布局
        editSexBg = (ViewGroup) findViewById(R.id.edit_sex_bg);// 选择性别背景
        chooseSexImage = (ImageView) findViewById(R.id.choose_sex);// 选择性别
        safeBoxLayout = (ViewGroup) findViewById(R.id.safe_box_lay);
        safeBoxArrow = (ImageView) findViewById(R.id.safe_box_open_arrow);
        addPhoneImage = (ImageView)findViewById(R.id.add_phone);
        bindText = (TextView)findViewById(R.id.bind_text);
        bindPhoneLayout = (ViewGroup)findViewById(R.id.bind_phone);
    }

    /**
     * 绑定监听器
     * */
    private void setListener() {
        // A single listener instance handles every clickable view on this screen.
        UserInfoClickListener listener = new UserInfoClickListener(this);
        TouchFeedback touchFeedback = TouchFeedback.getInstance();
        okButton.setOnClickListener(listener);
        okButton.setOnTouchListener(touchFeedback);
        uploadButton.setOnClickListener(listener);
        uploadButton.setOnTouchListener(touchFeedback);
        // The photo is clickable only for CURRENT_SID "79".
        if (PHPCMDConstants.CURRENT_SID.equals("79")) {
            photoView.setOnClickListener(listener);
            photoView.setOnTouchListener(touchFeedback);
        }

        userGoodButton.setOnClickListener(listener);
        messagesButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        closeButton.setOnTouchListener(touchFeedback);

        editButton.setOnClickListener(listener);
        editButton.setOnTouchListener(touchFeedback);
        editSexBg.setOnClickListener(listener);
        editSexBg.setOnTouchListener(touchFeedback);
        chooseSexLayout.setOnClickListener(listener);
        chooseSexLayout.setOnTouchListener(touchFeedback);
        safeBoxArrow.setOnClickListener(listener);
        safeBoxArrow.setOnTouchListener(touchFeedback);
        addPhoneImage.setOnClickListener(listener);
        addPhoneImage.setOnTouchListener(touchFeedback);
        // The bind row gets a click listener but no touch feedback.
        bindPhoneLayout.setOnClickListener(listener);
    }

    /**
     * Keeps the safe box query to one request per activity instance.
     */
    private boolean isSafeBoxRequested = false;

    final void updateSafeBox() {
        // State -1 means not yet queried; once the request has been sent, later calls that still
        // see -1 take the else branch and hide the layout.
        if (AppConfig.getInstance().getSafeBoxState() == -1 && !isSafeBoxRequested) {
            // 尚未查询，请求一次
            requestSafeBox();
            isSafeBoxRequested = true;
        } else {
            // The safe box row shows only for a positive state.
            if (AppConfig.getInstance().getSafeBoxState() > 0) {
                safeBoxLayout.setVisibility(View.VISIBLE);
            } else {
                safeBoxLayout.setVisibility(View.GONE);
            }
        }
    }

    private void requestSafeBox() {
        int[] fields = new int[3];
        fields[2] = 512;
        // Success and failure go to separate callbacks bound to this activity.
        PhpApi.queryUserFields(fields, new SafeBoxCallback(this), new SafeBoxErrorCallback(this));
    }

    /**
     * 显示用户信息面板
     * */
    private void showUserInfo() {
        // The order matters: show the info panel, switch tab styling, hide the goods and empty
        // panels, then repopulate.
        userInfoPanel.setVisibility(View.VISIBLE);
        AnimUtils.switchTab(userGoodButton, messagesButton);
        hideContentViews();
        refreshUserInfo(); // 刷新我们的得到的用户信息
    }

    /**
     * 隐藏面板：游戏装备列表和空面板
     * */
    final void hideContentViews() {
        goodsLine.setVisibility(View.INVISIBLE);
        emptyPanel.setVisibility(View.INVISIBLE);
    }

    public void fetchGoods(LanveriaActivity activity, ResultCallback callback, boolean loading) {
        PhpApi.fetchGoods(activity, loading, callback);
    }

    @Override
    public void callStartActivityForResult(Intent intent, int code) {
        // Results from activities started this way return through onActivityResult below.
        startActivityForResult(intent, code);
    };

    public void showPanel(int panel) {
        Logger.debug(this, "-----isVisible--------------->" + panel);
        switch (panel) {
            case VIEW_INFO:
                this.showUserInfo(); // 显示用户信息
                if (PHPCMDConstants.CURRENT_SID.equals("79")) {
                    editButton.setVisibility(View.VISIBLE);
                }
                break;

            case VIEW_GOODS: // 道具
                // Hides the info panel and loads the goods list with the loading flag set;
                // GoodsRefreshCallback receives the result.
                userInfoPanel.setVisibility(View.INVISIBLE);
                if (PHPCMDConstants.CURRENT_SID.equals("79")) {
                    editButton.setVisibility(View.INVISIBLE);
                }
                AnimUtils.switchTab(messagesButton, userGoodButton);
                userInfoLoader.loadGoods(true, new GoodsRefreshCallback(this));
                break;
            default:
                break;
        }
    }

    // 设置会员图标
    public void setVipIcon(int viplevel) {
        // Levels with no icon here, such as 4 or 0, hide the VIP image.
        switch (viplevel) {
            case 1:
                vipImage.setImageResource(R.drawable.function_vip_blue);
                break;
            case 2:
                vipImage.setImageResource(R.drawable.function_vip_silver);
                break;
            case 3:
                vipImage.setImageResource(R.drawable.function_vip_gold);
                break;
            case 5:
                vipImage.setImageResource(R.drawable.function_vip_violet);
                break;
            case 6:
                vipImage.setImageResource(R.drawable.function_vip_whitegold);
                break;
            case 7:
                vipImage.setImageResource(R.drawable.function_vip_elite);
                break;
            default:
                vipImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void needSavePhoto(int type, Bitmap photo) {
        // Type 1 with a live bitmap stores it on the user; the preview and upload happen only when
        // PathUtil returns a non-null path.
        if (1 == type) {
            if (photo != null && !photo.isRecycled()) {
                userData.setPhoto(photo);
                String path = PathUtil.getFilePath("UserImage");
                if (path != null) {
                    photoView.setImageBitmap(photo);
                    userInfoLoader.uploadPhoto(path, null);
                }
            }
        } else if (2 == type) {
            // Type 2 shows the pick-error toast; other types do nothing.
            LanveriaApp.getApplication().showToast(getString(R.string.photo_pick_err));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only when PhotoPicker has a handler set; otherwise the result is dropped.
        if (null != photoPicker.resultHandler) {
            photoPicker.resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usermessage);

        MobclickAgent.onEvent(UserInfoActivity.this, "hall_personalInfo", "大厅-进入个人信息");
        userInfoLoader = new UserInfoLoader(this);
        // The start time, in seconds, is recorded before setup, and the end time and success code
        // afterwards.
        StatReporter.get(100015).put(100015, "start_time",
                System.currentTimeMillis() / 1000, false, new int[0]);
        // init must run before showUserInfo and setListener, because both use the views it binds.
        init();
        showUserInfo();
        setListener();
        // Runs after showUserInfo, so a market request replaces the default info panel.
        handleMarketIntent(getIntent());
        StatReporter.get(100015).put(100015, "end_time",
                System.currentTimeMillis() / 1000, false, new int[0]);
        StatReporter.get(100015).put(100015, "ret_code", 0, false, new int[0]);
        StatReporter.get(100015).put(100015, "ret_msg", "succ", true, new int[0]);
    }

    public void showBoundPhone(){
         // Shows the bound number and hides the add-phone image.
         bindText.setText(userData.getBindPhone());
         addPhoneImage.setVisibility(View.GONE);
    }
    
    public void showMoney(){
       // Shows the user's money with a "$" prefix, formatted by NumberUtils.
       moneyText.setText("$" + NumberUtils.formatMoney(userData.getMmoney()));
    }
    
}
