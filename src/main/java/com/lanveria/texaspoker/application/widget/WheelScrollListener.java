package com.lanveria.texaspoker.application.widget;

import android.view.View;

/**
 * Passes the wheel's scrolling to its ItemScrollListener with the child now at the wheel's left
 * edge.
 */
public class WheelScrollListener implements View.OnScrollChangeListener {
    final HorizontalWheelView wheel;

    public WheelScrollListener(HorizontalWheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (wheel.itemScrollListener != null) {
            wheel.itemScrollListener.onItemScroll(wheel.firstChild, scrollX - oldScrollX);
        }
    }
}
