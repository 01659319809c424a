/*
 * Click handler for VipChatActivity that sets the emotion panel to GONE and leaves the plus panel
 * and keyboard as they are.
 */
package com.lanveria.customer.service.activity;

import android.view.View;

class VipChatHideClickListener implements android.view.View.OnClickListener {

    final VipChatActivity activity;

    VipChatHideClickListener(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void onClick(View view) {
        // Hides only the emotion panel.
        activity.emotionLayout.setVisibility(View.GONE);
    }

}
