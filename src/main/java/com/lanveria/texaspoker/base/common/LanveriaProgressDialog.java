/*
 * Shows the progress layout in a no-title dialog with the default dialog theme that back presses
 * and outside touches do not dismiss. Instances come only from the static show, which returns null
 * for a missing or finishing activity and replaces a null title with "loading". A first back press
 * calls the optional cancel listener instead of closing the dialog.
 */
package com.lanveria.texaspoker.base.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;

import com.lanveria.texaspoker.core.R;

public class LanveriaProgressDialog extends AlertDialog {
    private CharSequence mTitle;
    private ProgressCancelListener cancelListener = null;

    /**
     * Unlike the other dialogs this one takes the default theme, not R.style.dialog.
     */
    private LanveriaProgressDialog(Activity context) {
        super(context);
    }

    /**
     * The title is stored on the instance before show; the no-title feature is requested before
     * setContentView, as the window requires.
     */
    private static LanveriaProgressDialog createProgressDialog(Activity context, CharSequence charSequence) {
        LanveriaProgressDialog dialog = new LanveriaProgressDialog(context);
        dialog.mTitle = charSequence;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_progress);
        return dialog;

    }

    public static LanveriaProgressDialog show(Activity activity, String title) {
        LanveriaProgressDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            // A null title is replaced, so mTitle is never null once set here.
            if (title == null) {
                title = "loading";
            }
            dialog = createProgressDialog(activity, title);
        }
        return dialog;
    }

    public void setCancelListener(ProgressCancelListener listener) {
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
