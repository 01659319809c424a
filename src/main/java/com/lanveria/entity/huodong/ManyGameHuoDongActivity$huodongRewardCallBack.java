/*
 * Handles the reply to a reward request for the selected activity. On success, the reply the
 * manager parsed picks one outcome, checked in this order. Jump 1 offers the shop, and jump 3
 * offers a room by tid. isNeedUserInfo 1 asks for the user's details. Otherwise the tips are
 * shown, the reward is added to the cached balance and the claim button is updated. Every failure
 * case except an abort opens the same error popup under id 1, the activity's POPUPALERT value.
 */
package com.lanveria.entity.huodong;

import android.content.Intent;
import android.view.View;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.DialogClickListener;
import com.lanveria.common.Logger;
import com.lanveria.common.utils.Route;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.message.MessageManager2;
import com.dorraro.RoomActivity;
import com.solratro.ConfirmDialog;
import com.solratro.ErrorPopupWindow;
import com.solratro.GoodsCallback;
import com.solratro.NoticeDialog;
import com.solratro.UserInfoWindow;
import com.umeng.analytics.MobclickAgent;

class ManyGameHuoDongActivity$huodongRewardCallBack
        implements ActionCallback {
    final ManyGameHuoDongActivity activity;

    ManyGameHuoDongActivity$huodongRewardCallBack(ManyGameHuoDongActivity manygamehuodongactivity) {
        activity = manygamehuodongactivity;
    }

    public void onAbort(String s) {
    }

    public void onFailed() {
        activity.openPopupWindow(1, new ErrorPopupWindow(activity, activity.getString(2131231761), null));
    }

    public void onJsonError(String s) {
        activity.openPopupWindow(1, new ErrorPopupWindow(activity, activity.getString(2131231761), null));
    }

    public void onNetWorkError(String s) {
        activity.openPopupWindow(1, new ErrorPopupWindow(activity, activity.getString(2131231761), null));
    }

    public void onSucceed() {
        // isNeedUserInfo is consulted only when jump is neither 1 nor 3.
        if (activity.huodongManager.getJump() == 1) {
            activity.openPopupWindow(688, new ConfirmDialog(activity, 3, (new StringBuilder(String.valueOf(activity.huodongManager.getTipscontent()))).toString(), new DialogClickListener() {

                public void onClick(int i, int j) {
                    if (j == 0) {
                        // Confirming records an analytics event, clears a stored preference flag,
                        // opens the shop and finishes this screen. Other button values do nothing
                        // here.
                        MobclickAgent.onEvent(activity, "Button-确定(去商城)", "确定(去商城_活动话费)");
                        PreferenceUtils.putBoolean("活动引导的大厅商城", false, false);
                        Route.startMarketActivity(activity);
                        activity.finish();
                    }
                }
            }));
        } else if (activity.huodongManager.getJump() == 3) {
            // A tid of zero or less gives no room to join, so only a toast is shown.
            final int tid = activity.huodongManager.getTid();
            if (tid > 0) {
                activity.openPopupWindow(681, (new ConfirmDialog(activity, 3, (new StringBuilder(String.valueOf(activity.huodongManager.getTipscontent()))).toString(), new DialogClickListener() {

                    public void onClick(int i, int j) {
                        if (j == 0) {
                            // The tid is stored in MessageManager2 and loginCount is reset to 0
                            // before RoomActivity starts with findroom=1. This screen then
                            // finishes.
                            MessageManager2.getInstance().setTid(tid);
                            LanveriaApp.loginCount = 0;
                            Intent intent = new Intent(activity, RoomActivity.class);
                            intent.putExtra("findroom", 1);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                })));
            } else {
                LanveriaApp.getInstance().showShortToast(activity.getString(2131232876));
            }
        } else if (activity.huodongManager.getIsNeedUserInfo() == 1) {
            // The details window hands back the chosen goods, and these are forwarded together
            // with huodongId to the manager's getGood.
            activity.openPopupWindow(1234, new UserInfoWindow(activity, new GoodsCallback() {

                public void onClick(String goods_id, String goods_name, String msg, String price) {
                    activity.huodongManager.getGood(activity.huodongId, goods_id, goods_name, msg, price);
                }
            }));
        } else {
            // The notice appears only when the tips text is non-null and not empty.
            if (activity.huodongManager.getTipscontent() != null && !"".equals(activity.huodongManager.getTipscontent())) {
                activity.openPopupWindow(2, new NoticeDialog(activity, 1, "", activity.huodongManager.getTipscontent(), new DialogClickListener() {

                    public void onClick(int i, int j) {
                    }
                }));
            }
            long l = MessageManager2.getInstance().getMmoney();
            long l1 = activity.huodongManager.getRewardMoney();
            // Both values must be non-negative to be added. For example, a balance of 1000 and a
            // reward of 200 give 1200, while a reward of -1 leaves the balance unchanged.
            if (l >= 0L && l1 >= 0L) {
                MessageManager2.getInstance().setMmoney(l + l1);
            }
            Logger.e(this, (new StringBuilder("huodongManager.getIscangetreward():")).append(activity.huodongManager.getIscangetreward()).toString());
            // Same rule as in setValues. A value of 0 disables the button on the alternate
            // background, 2 hides it, and 1 enables it on the normal background. Any other value
            // leaves it visible with its earlier enabled state.
            activity.immediateGet.setVisibility(View.VISIBLE);
            if (activity.huodongManager.getIscangetreward() == 0) {
                activity.immediateGet.setEnabled(false);
                activity.immediateGet.setBackgroundResource(2130837999);
            } else if (activity.huodongManager.getIscangetreward() == 2) {
                activity.immediateGet.setVisibility(View.GONE);
            } else if (activity.huodongManager.getIscangetreward() == 1) {
                activity.immediateGet.setVisibility(View.VISIBLE);
                activity.immediateGet.setEnabled(true);
                activity.immediateGet.setBackgroundResource(2130838000);
            }
        }
    }

    public void onUserDefineError(int i, String s) {
        activity.openPopupWindow(1, new ErrorPopupWindow(activity, activity.getString(2131231761), null));
    }
}
