/*
 * Runnable that gives the input field focus, then shows the emotion panel and hides the plus
 * panel. Unlike NormalChatShowInputRunnable, it also requests focus.
 */
package com.lanveria.customer.service.activity;

import android.view.View;

class VipChatShowInputRunnable implements Runnable {

    final VipChatActivity activity;

    VipChatShowInputRunnable(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void run() {
        activity.inputEditText.requestFocus();
        activity.emotionLayout.setVisibility(View.VISIBLE);
        activity.plusLayout.setVisibility(View.GONE);
    }

}
