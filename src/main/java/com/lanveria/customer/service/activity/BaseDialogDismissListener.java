/*
 * Click handler that dismisses the AlertDialog it was built with and changes nothing on the
 * activity.
 */
package com.lanveria.customer.service.activity;

import android.app.AlertDialog;
import android.view.View;

class BaseDialogDismissListener implements android.view.View.OnClickListener {

    final BaseActivity activity;
    final android.app.AlertDialog dialog;

    BaseDialogDismissListener(BaseActivity baseActivity, AlertDialog alertDialog) {
        activity = baseActivity;
        dialog = alertDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }

}
