/*
 * Runnable that hides the emotion panel and shows the plus panel, the reverse of
 * NormalChatShowInputRunnable, so only one panel stays open.
 */
package com.lanveria.customer.service.activity;

import android.view.View;

class NormalChatShowVoiceRunnable implements Runnable {

    final NormalChatActivity activity;

    NormalChatShowVoiceRunnable(NormalChatActivity normalChatActivity) {
        activity = normalChatActivity;
    }

    public void run() {
        activity.emotionLayout.setVisibility(View.GONE);
        activity.plusLayout.setVisibility(View.VISIBLE);
    }

}
