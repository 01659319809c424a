/*
 * Keeps a reference to its first child after each layout and sets userTouched to true on any touch
 * it receives; nothing in this class clears the flag. Scroll changes go to a WheelScrollListener
 * built around this view in init, and setOnItemScrollChangeListener stores the item listener.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView used as a horizontal wheel (RecyclerView is not in the build)
 */
public class HorizontalWheelView extends HorizontalScrollView {
    View firstChild;
    // to monitor the scrolling item
    ItemScrollListener itemScrollListener;
    // the user manually touched
    public boolean userTouched = false;

    public HorizontalWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalWheelView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnScrollChangeListener(new WheelScrollListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after super.onLayout so it refers to the child just laid out; getChildAt gives null
        // while the view has no child.
        firstChild = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        userTouched = true;
        return super.onTouchEvent(e);
    }

    public void setOnItemScrollChangeListener(ItemScrollListener listener) {
        itemScrollListener = listener;
    }
}
