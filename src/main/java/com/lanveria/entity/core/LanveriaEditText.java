/*
 * An EditText that, while the input method is active for it, sends the back key through its own
 * key dispatch instead of letting the input method handle it first.
 */
package com.lanveria.entity.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class LanveriaEditText extends EditText {

    public LanveriaEditText(Context context) {
        super(context);

    }

    public LanveriaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanveriaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returning true stops the input method from consuming back, for example to hide the
        // keyboard; when the input method is not active for this view, the default behavior
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && imm.isActive(this))
        {
            this.dispatchKeyEvent(event);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
