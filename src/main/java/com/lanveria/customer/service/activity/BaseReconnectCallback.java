/*
 * ChatActions callback whose onConnected override calls the activity's login, so a connect
 * reported through it is followed by a login; other events keep the ChatActions behaviour.
 */
package com.lanveria.customer.service.activity;

import android.content.Context;

import com.lanveria.customer.service.main.ChatActions;

class BaseReconnectCallback extends ChatActions {

    final BaseActivity activity;

    BaseReconnectCallback(BaseActivity baseActivity, Context context,
            ActionType actiontype, String s, String... params) {
        super(context, actiontype, s, params);
        activity = baseActivity;
    }

    @Override
    public void onConnected()
    {
        activity.login();
    }
}
