/*
 * Reacts to the first data load started in onCreate. Success and the failure, JSON and
 * user-defined error cases all render the first tab through setValues(0), which changes nothing
 * when the loaded list is empty. An abort leaves the screen via back(), and a network error only
 * shows a toast and writes a log line.
 */
package com.lanveria.entity.huodong;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;

class ManyGameHuoDongActivity$InithuodongDataCallBack
        implements ActionCallback {
    final ManyGameHuoDongActivity activity;

    ManyGameHuoDongActivity$InithuodongDataCallBack(ManyGameHuoDongActivity manygamehuodongactivity) {
        activity = manygamehuodongactivity;

    }

    public void onAbort(String s) {
        activity.back();
    }

    public void onFailed() {
        activity.setValues(0);
    }

    public void onJsonError(String s) {
        activity.setValues(0);
    }

    public void onNetWorkError(String s) {
        LanveriaApp.getInstance().showInfoToastDefault(activity.getString(2131231714));
        Logger.e(this, (new StringBuilder()).append("onNetWorkError:").append(activity.getString(2131231714)).toString());
    }

    public void onSucceed() {
        activity.setValues(0);
    }

    public void onUserDefineError(int i, String s) {
        activity.setValues(0);
    }
}
