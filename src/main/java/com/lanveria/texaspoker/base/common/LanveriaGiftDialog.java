/*
 * Shows a no-title gift animation dialog with a tip message, plays the "gift_other" sound and
 * posts a DelayedTask to run after 4000 ms with this instance and the shown dialog. show builds
 * the dialog only while the stored activity is alive and stores the listener first, and the back
 * key is swallowed and reported to the cancel listener.
 */
package com.lanveria.texaspoker.base.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.widget.GiftShowView;
import com.lanveria.texaspoker.core.R;

public class LanveriaGiftDialog extends AlertDialog {
    public GiftListener listener;
    private GiftCancelListener cancelListener = null;
    private Activity activity;

    public LanveriaGiftDialog(Activity context) {
        super(context, R.style.dialog);
        this.activity = context;
    }

    /**
     * requestWindowFeature comes before setContentView, as the window requires, and the content is
     * set after show; the dialog returned is a separate instance, while the listener stays on this
     * one, which DelayedTask also receives.
     */
    private LanveriaGiftDialog createGiftDialog(Activity context, String message) {
        LanveriaGiftDialog dialog = new LanveriaGiftDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.gift_show_ani_layout);
        GiftShowView giftview = (GiftShowView) dialog.findViewById(R.id.gift_show);
        giftview.setGiftTips(message);
        LanveriaApp.getApplication().play("gift_other");
        DelayedTask task = new DelayedTask(this, 10010, dialog);
        task.post(4000L);
        return dialog;
    }

    /**
     * Returns null and stores no listener when the activity is null or finishing.
     */
    public LanveriaGiftDialog show(String tips, GiftListener listener) {
        LanveriaGiftDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            this.listener = listener;
            dialog = createGiftDialog(activity, tips);
        }
        return dialog;
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event is swallowed and reported; repeats from a held key fall
        // through to the default handling.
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
