/*
 * Registration screen where the player picks a gender, a name and an avatar before signing up.
 * onCreate inflates the layout and creates the ActivityResultHelper and AvatarManager, then runs
 * initUI and then setListener. One AvatarClickListener is shared by the avatar, name, gender and
 * confirm controls. Photo-pick results reach the helper's callback through onActivityResult, and
 * needSavePhoto takes a picked bitmap under request code 1. saveAvatar falls back to the default
 * avatar image when no photo path is set, then uploads that path through the manager.
 */
package com.lanveria.texaspoker.application.module.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.utils.FileUtils;
import com.lanveria.texaspoker.application.utils.BitmapUtils;
import com.lanveria.texaspoker.application.widget.DiceView;
import com.lanveria.texaspoker.base.common.ActivityResultHelper;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class RegisterActivity extends LanveriaActivity {
    
    Button registerOkButton;// 注册按钮
    TextView changeNameText;// 修改名字
    ImageView userIcon;// 用户头像
    EditText nameEdit;
    Button clearNameButton;// 清空
    Button randomNameButton;// 骰子
    ImageView maleView;// 男
    ImageView femaleView;// 女
    private View emptyView;// 空白区域，监听触摸事件
    /**
     * Starts false, so the female icon is selected at first and initUI asks the manager for
     * default avatar index 1.
     */
    boolean isMale = false;// 用户选择的性别
    Bitmap savedBitmap;// 图片的头像的bitmap
    private AvatarClickListener avatarClickListener;// 各种view点击事件
    private TouchDismissListener touchDismissListener;// 触摸事件
    boolean photoChanged;// 头像是否已更换的标识
    String userImagePath;// 用户图片的路径
    AvatarManager avatarManager;// 控制头像的管理器
    ActivityResultHelper activityResultHelper;// 活动结果的帮助类
    Bitmap pickedBitmap;// 传递过来的大头像的bitmap
    /**
     * Each of the three colour rows weights the input red, green and blue by 0.33, 0.59 and 0.11,
     * so all channels get the same luminance and alpha passes through; for example, pure red
     * (255,0,0) becomes about (84,84,84).
     */
    private ColorMatrix grayMatrix = new ColorMatrix(new float[] {
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0 });// 默认头像的灰度滤镜
    /**
     * rollDice indexes this array with a value from 0 to 5, so face n sits at index n-1.
     */
    int[] diceResIds = new int[] { R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4,
            R.drawable.dice_5, R.drawable.dice_6, };// 6种骰子图标
    int defaultAvatarRes;// 默认头像图片的id 
    DiceView diceView;// 转动的骰子的视图
    
    // 在主线程中进行
    final void postToMainThread() {
        // Queues a MainThreadTask built with this activity on the main looper, so it runs later on
        // the UI thread even when called from another thread.
        new Handler(Looper.getMainLooper()).post(new MainThreadTask(this));
    }
    
    // 初始化主界面UI控件
    private void initUI() {
        userIcon = (ImageView)findViewById(R.id.user_icon);
        // The manager index is 0 for male and 1 for female. The resource id is kept so that
        // saveAvatar can decode it when no photo was chosen.
        defaultAvatarRes = avatarManager.getDefaultAvatarRes(isMale ? 0 : 1);
        Drawable drawable = LanveriaApp.getApplication().getResources().getDrawable(defaultAvatarRes);
        Bitmap defaultAvatarBitMap = ((BitmapDrawable)drawable).getBitmap();
        // Scales the default avatar to 140 by 140 units converted through ScreenScale, then rounds
        // its corners with a radius of 10 scaled units.
        Bitmap userIconBm = BitmapUtils.resize(defaultAvatarBitMap, ScreenScale.scale(140), ScreenScale.scale(140),
                null);
        userIconBm = BitmapUtils.roundCorners(userIconBm, ScreenScale.scale(10));
        Drawable dr = new BitmapDrawable(userIconBm);
        // The grey filter applies only to this default image; needSavePhoto later sets a new
        // drawable without a filter.
        dr.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
        userIcon.setBackgroundDrawable(dr);

        changeNameText = (TextView)findViewById(R.id.change_name_txt);
        nameEdit = (EditText)findViewById(R.id.register_name);
        randomNameButton = (Button)findViewById(R.id.name_random_btn);
        clearNameButton = (Button)findViewById(R.id.clear_name);
        maleView = (ImageView)findViewById(R.id.sex_male);
        femaleView = (ImageView)findViewById(R.id.sex_female);
        emptyView = findViewById(R.id.empty_view);

        // 对男生和女生的选择界面进行控制
        if (isMale) {
            maleView.setBackgroundResource(R.drawable.male_selected);
            femaleView.setBackgroundResource(R.drawable.female_unselected);

        } else {
            femaleView.setBackgroundResource(R.drawable.female_selected);
            maleView.setBackgroundResource(R.drawable.male_unselected);
        }
        registerOkButton = (Button)findViewById(R.id.register_ok);
    }
    
    // 只对发生需要监听的一些view进行触摸事件的监听
    private void setListener() {
        // One click listener instance is attached to seven views. Only the change-name text and
        // the three buttons also get a touch-feedback listener; the avatar and gender icons do
        // not.
        avatarClickListener = new AvatarClickListener(this);
        touchDismissListener = new TouchDismissListener(this);
        userIcon.setOnClickListener(avatarClickListener);
        changeNameText.setOnTouchListener(TouchFeedback.createListener());
        changeNameText.setOnClickListener(avatarClickListener);
        randomNameButton.setOnTouchListener(TouchFeedback.createListener());
        randomNameButton.setOnClickListener(avatarClickListener);
        clearNameButton.setOnTouchListener(TouchFeedback.createListener());
        clearNameButton.setOnClickListener(avatarClickListener);
        registerOkButton.setOnTouchListener(TouchFeedback.createListener());
        registerOkButton.setOnClickListener(avatarClickListener);
        maleView.setOnClickListener(avatarClickListener);
        femaleView.setOnClickListener(avatarClickListener);
        // The blank area gets only the touch listener and no click listener.
        emptyView.setOnTouchListener(touchDismissListener);
    }
    
    // 当选择男生时，改变ui显示
    final void selectMale() {
        isMale = true;
        maleView.setBackgroundResource(R.drawable.male_selected);
        femaleView.setBackgroundResource(R.drawable.female_unselected);
    }
    
    // 当选择女生时，改变ui显示
    final void selectFemale() {
        isMale = false;
        femaleView.setBackgroundResource(R.drawable.female_selected);
        maleView.setBackgroundResource(R.drawable.male_unselected);
    }
    
    // 调用startActivityForResult()
    @Override
    public void callStartActivityForResult(Intent intent, int requestCode) {
        // Starts activities for result through this activity, so their results come back through
        // onActivityResult below.
        startActivityForResult(intent, requestCode);
    }
    
    // 获得选取的bitmap并设置自己的头像
    @Override
    public void needSavePhoto(int requestCode, Bitmap bitmap) {
        // Code 1 carries a picked image and code 2 shows an error toast; other codes are ignored.
        // A null or recycled bitmap leaves the avatar and photoChanged unchanged.
        if (1 == requestCode) {
            if (null != bitmap && !bitmap.isRecycled()) {
                pickedBitmap = bitmap;
                userIcon.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.roundCorners(bitmap,
                        ScreenScale.scale(10))));
                photoChanged = true;
                // If the UserImage preference is null, userImagePath keeps its earlier value, and
                // saveAvatar falls back to the default image while that value is empty.
                String userImg = ConfigPrefs.getString("UserImage");
                if (null != userImg) {
                    userImagePath = userImg;
                }
            }
        } else if (2 == requestCode) {
            LanveriaApp.getApplication().showToast(getString(R.string.photo_pick_err));
        }
    }
    
    // 复写活动返回方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the helper's callback, and nothing happens while no callback is set;
        // super.onActivityResult is not called.
        if (activityResultHelper.callback != null) {
            activityResultHelper.callback.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    // 注册前的准备工作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_activity);
        // Both objects must exist before initUI, which asks the manager for the default avatar.
        // setListener must come after initUI because it attaches listeners to the views found
        // there.
        activityResultHelper = new ActivityResultHelper(this);
        avatarManager = new AvatarManager(this);
        initUI();
        setListener();
    }

    // 保存用户的头像信息
    public void saveAvatar() {
        // With no stored path, the default avatar resource is decoded and stored under the
        // UserImage key, and the path stored for it is read back for the upload.
        if (FileUtils.isEmpty(userImagePath)) {
            savedBitmap = BitmapFactory.decodeResource(getResources(), defaultAvatarRes);
            ConfigPrefs.putBitmap("UserImage", savedBitmap);
            userImagePath = ConfigPrefs.getString("UserImage");
        }
         // Uploads the path with the flag false and an UploadCallback built with this activity.
         avatarManager.upload(userImagePath,false, new UploadCallback(this));
    }

    public void rollDice() {
        // Math.random() lies in [0,1), so rand is 0 to 5; for example, 0.72 gives 4, which shows
        // dice_5.
        final int rand = (int)(Math.random() * 6);
        ((ViewGroup)diceView.getParent()).removeView(diceView);
        randomNameButton.setBackgroundResource(diceResIds[rand]);
        randomNameButton.setVisibility(View.VISIBLE);
        // The manager picks a name for the current gender, and it replaces whatever is in the name
        // field.
        String name = avatarManager.randomName(isMale);
        nameEdit.setText(name);
    }
}
