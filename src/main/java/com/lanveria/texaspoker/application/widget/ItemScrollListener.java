package com.lanveria.texaspoker.application.widget;

import android.view.View;

/**
 * Told when a HorizontalWheelView scrolls, with its first child and the horizontal distance.
 */
public interface ItemScrollListener {
    void onItemScroll(View firstChild, int dx);
}
