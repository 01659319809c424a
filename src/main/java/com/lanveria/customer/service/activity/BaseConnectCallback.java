/*
 * Handles the result of a broker connect attempt for a BaseActivity. On success it moves the
 * client to CONNECTED, logs in and hides the network error tip, but only from CONNECTING or
 * DISCONNECTED. On failure it marks the client DISCONNECTED, clears the recorded connect-callback
 * flag and calls postConnectTimeout, all before the superclass failure handling runs.
 */
package com.lanveria.customer.service.activity;

import android.content.Context;
import android.util.Log;

import com.lanveria.customer.service.main.ChatActions;
import com.lanveria.customer.service.main.ServiceContext;
import com.lanveria.customer.service.utils.ConfigPrefs;

class BaseConnectCallback extends ChatActions {

    final BaseActivity activity;

    BaseConnectCallback(BaseActivity baseActivity, Context context,
            ActionType actiontype, String s, String... params) {
        super(context, actiontype, s, params);
        activity = baseActivity;
    }

    @Override
    public void onSuccess()
    {
        super.onSuccess();
        Log.d("BaseActivity",
                ("connect to broker successfully Status=" + activity.client.getState()));
        // In any other state, such as CONNECTED, the state is left as it is and login is not
        // called again.
        if(activity.client.getState() == ServiceContext.ConnectState.CONNECTING
                || activity.client.getState() == ServiceContext.ConnectState.DISCONNECTED)
        {
            activity.client.setState(ServiceContext.ConnectState.CONNECTED);
            activity.login();
            activity.dismissNetworkExceptionTip();
        }
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        activity.client.setState(ServiceContext.ConnectState.DISCONNECTED);
        // ConnectTimeoutTask returns early while this flag is set, so clearing it lets a later run
        // of that task reach onConnectTimeout.
        ConfigPrefs.setConnectCallbackRecorded(BaseActivity.instance, false);
        activity.postConnectTimeout();
        super.onFailure(throwable);
    }
}
