/*
 * Reverses the swap made by VipChatPanelAnimationListener when its animation ends. It hides the
 * menu bar and plusBottomLine2, then slides the input bar in and shows it with plusBottomLine.
 */
package com.lanveria.customer.service.activity;

import android.view.View;
import android.view.animation.Animation;

class VipChatPanelReverseAnimationListener
        implements android.view.animation.Animation.AnimationListener {

    final VipChatActivity activity;

    VipChatPanelReverseAnimationListener(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.menuBar.setVisibility(View.GONE);
        activity.plusBottomLine2.setVisibility(View.GONE);
        // The same slideInAnimation object is also used for the menu bar in the forward listener.
        activity.inputBar.startAnimation(activity.slideInAnimation);
        activity.inputBar.setVisibility(View.VISIBLE);
        activity.plusBottomLine.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
