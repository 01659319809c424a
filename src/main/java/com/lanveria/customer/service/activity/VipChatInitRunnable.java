/*
 * Runnable that only calls stopRecord on the VipChatActivity it was built with.
 */
package com.lanveria.customer.service.activity;

class VipChatInitRunnable implements Runnable {

    final VipChatActivity activity;

    VipChatInitRunnable(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void run() {
        activity.stopRecord();
    }

}
