/*
 * ChatActions callback for a BaseActivity whose one override, onPublished, writes a debug log
 * line; all other events keep the ChatActions behaviour.
 */
package com.lanveria.customer.service.activity;

import android.content.Context;
import android.util.Log;

import com.lanveria.customer.service.main.ChatActions;

class BaseReloginCallback extends ChatActions {

    final BaseActivity activity;

    BaseReloginCallback(BaseActivity baseActivity, Context context,
            ActionType actiontype, String s, String... params) {
        super(context, actiontype, s, params);
        activity = baseActivity;
    }

    @Override
    public void onPublished()
    {
        Log.d("BaseActivity", "relogin message");
    }
}
