/*
 * Timer task that sends what-code 8192 to the activity's uiHandler on each run, so the work moves
 * from the Timer thread to the handler's thread.
 */
package com.lanveria.customer.service.activity;

import java.util.TimerTask;

class BaseReconnectTask extends TimerTask {

    final BaseActivity activity;

    BaseReconnectTask(BaseActivity baseActivity)
    {
        super();
        activity = baseActivity;
    }

    public void run()
    {
        activity.uiHandler.obtainMessage(8192).sendToTarget();
    }
}
