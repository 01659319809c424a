/*
 * Runnable that NormalChatRefreshListener posts to the UI thread. It reaches the activity through
 * that listener and shows the lanveria_kefu_is_loading string as a toast.
 */
package com.lanveria.customer.service.activity;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.ToastUtils;

class NormalChatRefreshToast implements Runnable {

    final NormalChatRefreshListener parent;

    NormalChatRefreshToast(NormalChatRefreshListener refreshListener) {
        parent = refreshListener;
    }

    public void run() {
        ToastUtils.showToast(parent.activity,
                parent.activity.getResources().getString(R.string.lanveria_kefu_is_loading), 0);
    }

}
