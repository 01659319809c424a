/*
 * Builds the player-card part of the room's user dialog and fills it once, when constructed. The
 * constructor stores the activity and a rank entry, inflates the layout into this view, then binds
 * every widget in one pass. Level, money, name, avatar and gender icon come from the passed entry.
 * The ID text, VIP badge and user type come from the PlayerData singleton, and the room type from
 * GameData, so those parts reflect the current player rather than the entry.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.GameData;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.db.LevelLookup;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * The view of the First part of dialog: userinfo
 */
public class UserInfoView extends RelativeLayout {
    private RoomActivity roomActivity;
    private MttRankEntry userData;
  

    public UserInfoView(RoomActivity context, MttRankEntry userData) {
        super(context);
        // RelativeLayout skips its own onDraw by default; clearing this flag lets the view draw
        // itself.
        this.setWillNotDraw(false);
        this.roomActivity = context;
        this.userData = userData;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls in bindData only work after this line.
        inflater.inflate(R.layout.user_info_self, this);

        bindData();
    }

    public TextView idText;
    public TextView levelText;
    public ImageView headImage;
    public TextView moneyText;
    public ImageView vipImage;
    public TextView nameText;

    /**
     * 30 × 60 × 1000 = 1,800,000 milliseconds.
     */
    public final static int THIRTY_MINUTES_MS = 30 * 60 * 1000;

    @SuppressWarnings("deprecation")
    private void bindData() {
        idText = (TextView) findViewById(R.id.user_id);
        levelText = (TextView) findViewById(R.id.user_level);
        String level;
        LevelLookup levelLookup = new LevelLookup();
        // The lookup is keyed by the level id as a string, but a null getLevel() overrides the
        // result, so the label then reads "LV.0".
        level = levelLookup.findLevel(userData.getLevelId() + "");
        if (userData.getLevel() == null) {
            level = "0";
        }

        idText.setText("ID:" + PlayerData.getInstance().getUserId());
        levelText.setText("LV." + level);

        headImage = (ImageView) findViewById(R.id.user_head);

        moneyText = (TextView) findViewById(R.id.user_money);
        moneyText.setText("$" + AmountFormatter.format(userData.getMoney()));

        // vip
        vipImage = (ImageView) findViewById(R.id.vip_img);
        // A VIP value of zero or below hides the badge; any positive value lets UiHelper pick the
        // image.
        if (PlayerData.getInstance().getMvip() <= 0) {
            vipImage.setVisibility(GONE);
        } else {
            UiHelper.setVipImage(PlayerData.getInstance().getMvip(), vipImage);
        }

        // When the user type is 2, a room is current and its type is 1, the separate ID line is
        // hidden and the money line shows the ID instead; otherwise the money line stays visible.
        if (PlayerData.getInstance().getUserType() == 2
                && GameData.getInstance().getCurrentRoom() != null) {
            if (GameData.getInstance().getCurrentRoom().getRoomType() == 1) {
                idText.setVisibility(GONE);
                moneyText.setText("ID:" + PlayerData.getInstance().getUserId());
            } else if (GameData.getInstance().getCurrentRoom().getRoomType() == 1) {
                moneyText.setVisibility(GONE);
            } else {
                moneyText.setVisibility(VISIBLE);
            }
        } else {
            moneyText.setVisibility(VISIBLE);
        }

        nameText = (TextView) findViewById(R.id.user_name);
        nameText.setText(userData.getName());

        // The avatar is only set for a bitmap that exists and is not recycled, because drawing a
        // recycled bitmap throws. Square icons, and any icon under SINA login, are shown as they
        // are; others are stretched to the screen-scaled 125 width and height.
        if (userData.getIcon() != null && !userData.getIcon().isRecycled()) {
            if (userData.getIcon().getWidth() == userData.getIcon().getHeight()
                    || LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
                headImage.setImageBitmap(userData.getIcon());
            } else {
                Bitmap bm = Bitmap.createScaledBitmap(userData.getIcon(), ScreenScale.scaleWidth(125),
                        ScreenScale.scaleHeight(125), true);
                headImage.setImageBitmap(bm);
            }
        }

        Drawable sexIcon = null;
        if (userData.isMale()) {
            sexIcon = getResources().getDrawable(R.drawable.sex_man);
        } else {
            sexIcon = getResources().getDrawable(R.drawable.sex_women);
        }

        // setCompoundDrawables uses the drawable's current bounds, so they must be set first or
        // the gender icon has no size.
        sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
        nameText.setCompoundDrawables(sexIcon, null, null, null);
    }

}
