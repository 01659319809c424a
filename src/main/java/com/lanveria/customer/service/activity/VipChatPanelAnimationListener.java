/*
 * When the animation it listens to ends, swaps the input bar for the menu bar. It hides the input
 * bar and plusBottomLine, shows plusBottomLine2, then slides the menu bar in with the shared
 * slideInAnimation and shows it.
 */
package com.lanveria.customer.service.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lanveria.customer.service.utils.ServiceStatusUtils;

class VipChatPanelAnimationListener implements android.view.animation.Animation.AnimationListener {

    final VipChatActivity activity;

    VipChatPanelAnimationListener(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.inputBar.setVisibility(View.GONE);
        activity.plusBottomLine.setVisibility(View.GONE);
        activity.plusBottomLine2.setVisibility(View.VISIBLE);
        activity.menuBar.startAnimation(activity.slideInAnimation);
        activity.menuBar.setVisibility(View.VISIBLE);
        // The complain button is hidden only when a client exists and ServiceStatusUtils reports
        // the service offline. This code never makes it visible again.
        if(activity.client != null && !ServiceStatusUtils.isServiceOnline(activity))
        {
            activity.complainButton.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
