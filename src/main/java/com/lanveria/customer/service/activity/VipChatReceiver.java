/*
 * Broadcast receiver that, for any intent it receives, clears the activity's storageError flag and
 * stops the voice recorder. It does not look at the intent's action or extras.
 */
package com.lanveria.customer.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VipChatReceiver extends BroadcastReceiver {

    final VipChatActivity activity;

    VipChatReceiver(VipChatActivity vipChatActivity) {
        super();
        activity = vipChatActivity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.storageError = false;
        activity.voiceRecorder.stop();
    }

}
