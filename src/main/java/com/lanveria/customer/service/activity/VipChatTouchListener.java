/*
 * Touch handler for VipChatActivity that calls toggleKeyboard with false and hides the emotion and
 * plus panels on every touch.
 */
package com.lanveria.customer.service.activity;

import android.view.MotionEvent;
import android.view.View;

class VipChatTouchListener implements android.view.View.OnTouchListener {

    final VipChatActivity activity;

    VipChatTouchListener(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.toggleKeyboard(activity, false);
        activity.emotionLayout.setVisibility(View.GONE);
        activity.plusLayout.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view below still handles it.
        return false;
    }

}
