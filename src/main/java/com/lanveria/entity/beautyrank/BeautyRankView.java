/*
 * Dialog hosting the rank popup. cancel either dismisses it for good or only hides it, depending
 * on isOver. A real cancel also clears the activity's popwindow reference, so the next show
 * request builds a fresh window; hiding keeps the existing window for reuse.
 */
package com.lanveria.entity.beautyrank;

import android.app.AlertDialog;
import android.content.Context;

import com.lanveria.activity.GameActivity;
import com.lanveria.texas.engine.game.R;

public class BeautyRankView extends AlertDialog {

    private boolean isOver = false;

    public BeautyRankView(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    @Override
    public void cancel() {
        if (isOver) {
            super.cancel();
            GameActivity.mGameActivity.beautyRankPopwindow = null;
        } else {
            hide();
        }

    }

    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean isover) {
        this.isOver = isover;
    }
}
