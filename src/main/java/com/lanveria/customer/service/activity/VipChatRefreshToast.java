/*
 * Runnable that VipChatRefreshListener posts to the UI thread. It reaches the activity through
 * that listener and shows the lanveria_kefu_is_loading string as a toast.
 */
package com.lanveria.customer.service.activity;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.ToastUtils;

class VipChatRefreshToast implements Runnable {

    final VipChatRefreshListener parent;

    VipChatRefreshToast(VipChatRefreshListener refreshListener) {
        parent = refreshListener;
    }

    public void run() {
        ToastUtils.showToast(parent.activity,
                parent.activity.getResources().getString(R.string.lanveria_kefu_is_loading), 0);
    }

}
