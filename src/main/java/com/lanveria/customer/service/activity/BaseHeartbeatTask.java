/*
 * Timer task that sends what-code 4096 to the activity's uiHandler on each run, so the work moves
 * from the Timer thread to the handler's thread.
 */
package com.lanveria.customer.service.activity;

import java.util.TimerTask;

class BaseHeartbeatTask extends TimerTask {

    final BaseActivity activity;

    BaseHeartbeatTask(BaseActivity baseActivity)
    {
        super();
        activity = baseActivity;
    }

    public void run()
    {
        activity.uiHandler.obtainMessage(4096).sendToTarget();
    }
}
