/*
 * Runnable that reads the connect-callback flag stored in ConfigPrefs for BaseActivity.instance
 * and calls the activity's onConnectTimeout only when that flag is not set, which
 * BaseConnectCallback.onFailure makes the case.
 */
package com.lanveria.customer.service.activity;

import android.util.Log;

import com.lanveria.customer.service.utils.ConfigPrefs;

class ConnectTimeoutTask implements Runnable {

    final BaseActivity activity;

    ConnectTimeoutTask(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public void run() {
        Log.d("BaseActivity",
                ("--------connect too late isReady=" + ConfigPrefs.isConnectCallbackRecorded(BaseActivity.instance)));
        if (ConfigPrefs.isConnectCallbackRecorded(BaseActivity.instance)) {
            return;
        }
        activity.onConnectTimeout();
    }

}
