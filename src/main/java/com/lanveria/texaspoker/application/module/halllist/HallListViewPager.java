/*
 * A ViewPager whose touch interception also asks a GestureDetector built on PagerGestureListener.
 * An IllegalArgumentException thrown while deciding is caught, printed, and treated as "don't
 * intercept", so the child keeps the event.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class HallListViewPager extends ViewPager {
    private GestureDetector gestureDetector;
    View.OnTouchListener touchListener;

    public HallListViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new PagerGestureListener());
    }
    public HallListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new PagerGestureListener());
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Because of short-circuiting, the gesture detector only sees events that the
            // ViewPager itself declined to intercept.
            return super.onInterceptTouchEvent(event) || gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after the exception; returning false leaves the touch with the child view.
        return false;
    }
}
