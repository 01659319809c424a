/*
 * Shows a no-title dialog holding a MoneyView with a tip message and plays the "gold_other" sound.
 * When the view finishes its animation, a MoneyDrawListener that holds this instance and the shown
 * dialog is called. show builds the dialog only while the stored activity is alive and stores the
 * listener first, and a back press is swallowed and reported to the cancel listener.
 */
package com.lanveria.texaspoker.base.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

public class LanveriaMoneyDialog extends AlertDialog {
    public MoneyListener listener;
    private MoneyCancelListener cancelListener = null;
    private Activity activity;

    public LanveriaMoneyDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    /**
     * The dialog built here is a separate instance, and the draw listener gets both this instance,
     * which holds the listener, and the dialog it can close.
     */
    private LanveriaMoneyDialog createMoneyDialog(Activity context, String message) {
        LanveriaMoneyDialog dialog = new LanveriaMoneyDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.money_view);
        MoneyView moneyview = (MoneyView) dialog.findViewById(R.id.mMoneyview);
        moneyview.setMoneyTips(message);
        moneyview.setOnDrawFinishListener(new MoneyDrawListener(this, dialog));
        LanveriaApp.getApplication().play("gold_other");
        return dialog;
    }

    /**
     * Returns null and stores no listener when the activity is null or finishing.
     */
    public LanveriaMoneyDialog show(String tips, MoneyListener listener) {
        LanveriaMoneyDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            this.listener = listener;
            dialog = createMoneyDialog(activity, tips);
        }
        return dialog;
    }

    public void setListener(MoneyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event is swallowed; repeats from a held key go to the default
        // handling.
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
