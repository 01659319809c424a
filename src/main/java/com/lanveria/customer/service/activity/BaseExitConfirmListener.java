/*
 * Click handler that asks the activity to start its rating screen and only then dismisses the
 * dialog it was built with.
 */
package com.lanveria.customer.service.activity;

import android.app.AlertDialog;
import android.view.View;

class BaseExitConfirmListener implements android.view.View.OnClickListener {

    final BaseActivity activity;
    final android.app.AlertDialog dialog;

    BaseExitConfirmListener(BaseActivity baseActivity, AlertDialog alertDialog) {
        activity = baseActivity;
        dialog = alertDialog;
    }

    public void onClick(View view) {
        activity.startRateActivity();
        dialog.dismiss();
    }

}
