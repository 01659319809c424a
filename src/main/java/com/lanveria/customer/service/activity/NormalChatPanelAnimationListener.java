/*
 * When the animation it listens to ends, swaps the input bar for the menu bar. It hides the input
 * bar and the first bottom line, shows the second bottom line, then slides the menu bar in with
 * the shared slideInAnimation and shows it.
 */
package com.lanveria.customer.service.activity;

import android.view.View;
import android.view.animation.Animation;

class NormalChatPanelAnimationListener implements android.view.animation.Animation.AnimationListener {

    final NormalChatActivity activity;

    NormalChatPanelAnimationListener(NormalChatActivity normalChatActivity) {
        activity = normalChatActivity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.inputBar.setVisibility(View.GONE);
        activity.bottomLine1.setVisibility(View.GONE);
        activity.bottomLine2.setVisibility(View.VISIBLE);
        activity.menuBar.startAnimation(activity.slideInAnimation);
        activity.menuBar.setVisibility(View.VISIBLE);
        if(activity.client != null)
        {
            // The service status string is parsed as an int. Any value but 1 or 2 hides the first
            // menu button: "0" hides it, "2" leaves it as it was. A non-numeric string throws
            // NumberFormatException here. This code never makes the button visible again.
            int status = Integer.parseInt(activity.client.getConfig().getServiceStatus());
            if(status != 1 && status != 2)
            activity.menuButton1.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
