/*
 * Makes a TextView that always reports itself as focused. TextView's marquee scrolling (ellipsize
 * set to marquee) only runs while the view is focused, so this lets the text scroll without the
 * view ever taking focus.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * This only delegates to super, so the real focus state still changes as usual even though
     * isFocused always returns true.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

}
