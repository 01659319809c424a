/*
 * Links a logout publish to a disconnect and, if needed, a reconnect. When the logout message is
 * published it disconnects the client. When the disconnect completes it reconnects unless the
 * ConnectState passed in at construction was FINSHED.
 */
package com.lanveria.customer.service.activity;

import android.content.Context;
import android.util.Log;

import com.lanveria.customer.service.main.ChatActions;
import com.lanveria.customer.service.main.ServiceContext;

class BaseLogoutCallback extends ChatActions {

    final BaseActivity activity;
    final ServiceContext.ConnectState status;

    BaseLogoutCallback(BaseActivity baseActivity, Context context,
            ActionType actiontype, String s, String params[],
            ServiceContext.ConnectState connectstate) {
        super(context, actiontype, s, params);
        activity = baseActivity;
        status = connectstate;
    }

    @Override
    public void onPublished()
    {
        Log.d("BaseActivity", "logout message");
        activity.client.disconnect();
    }

    @Override
    public void onDisconnected()
    {
        Log.d("BaseActivity", "logout disconnect");
        // The state is fixed when the callback is built, so client state changes after that do not
        // affect this choice.
        if(status != ServiceContext.ConnectState.FINSHED)
            activity.client.reconnect();
    }
}
