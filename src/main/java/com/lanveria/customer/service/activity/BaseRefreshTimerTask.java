/*
 * Timer task that sends what-code 2048 to the activity's uiHandler on each run, so the work moves
 * from the Timer thread to the handler's thread.
 */
package com.lanveria.customer.service.activity;

import java.util.TimerTask;

class BaseRefreshTimerTask extends TimerTask {

    final BaseActivity activity;

    BaseRefreshTimerTask(BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    public void run() {
        activity.uiHandler.obtainMessage(2048).sendToTarget();
    }
}
