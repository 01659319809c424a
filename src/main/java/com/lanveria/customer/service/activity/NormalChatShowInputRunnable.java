/*
 * Runnable that shows the emotion panel and hides the plus panel, so only one of the two panels is
 * visible afterwards.
 */
package com.lanveria.customer.service.activity;

import android.view.View;

class NormalChatShowInputRunnable implements Runnable {

    final NormalChatActivity activity;

    NormalChatShowInputRunnable(NormalChatActivity normalChatActivity) {
        activity = normalChatActivity;
    }

    public void run() {
        activity.emotionLayout.setVisibility(View.VISIBLE);
        activity.plusLayout.setVisibility(View.GONE);
    }

}
