/*
 * Reverses the swap made by NormalChatPanelAnimationListener when its animation ends. It hides the
 * menu bar and the second bottom line, then slides the input bar in and shows it along with the
 * first bottom line.
 */
package com.lanveria.customer.service.activity;

import android.view.View;
import android.view.animation.Animation;

class NormalChatPanelReverseAnimationListener
        implements android.view.animation.Animation.AnimationListener {

    final NormalChatActivity activity;

    NormalChatPanelReverseAnimationListener(NormalChatActivity normalChatActivity) {
        activity = normalChatActivity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.menuBar.setVisibility(View.GONE);
        activity.bottomLine2.setVisibility(View.GONE);
        // The same slideInAnimation object is also used for the menu bar in the forward listener.
        activity.inputBar.startAnimation(activity.slideInAnimation);
        activity.inputBar.setVisibility(View.VISIBLE);
        activity.bottomLine1.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
