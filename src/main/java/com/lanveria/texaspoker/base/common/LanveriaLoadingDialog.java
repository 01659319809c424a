/*
 * Shows a no-title dialog with the progress layout that back presses and outside touches do not
 * dismiss. Instances come only from the static show, which returns null when the activity is
 * missing or finishing, and a first back press calls the optional cancel listener instead of
 * closing the dialog.
 */
package com.lanveria.texaspoker.base.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;

import com.lanveria.texaspoker.core.R;

public class LanveriaLoadingDialog extends AlertDialog {
    private LoadingCancelListener cancelListener = null;

    /**
     * Private so every instance is created and shown through show.
     */
    private LanveriaLoadingDialog(Activity context) {
        super(context, R.style.dialog);
    }

    /**
     * The no-title feature is requested before setContentView, as the window requires, and the
     * content is set after show.
     */
    private static LanveriaLoadingDialog createLoadingDialog(Activity context) {
        LanveriaLoadingDialog dialog = new LanveriaLoadingDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_progress);
        return dialog;
    }

    public static LanveriaLoadingDialog show(Activity context, String message) {
        LanveriaLoadingDialog dialog = null;
        if (context != null && !context.isFinishing()) {
            dialog = createLoadingDialog(context);
        }
        return dialog;
    }

    public void setCancelListener(LoadingCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is swallowed even with no listener set, so the dialog can only be closed in
        // code.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
