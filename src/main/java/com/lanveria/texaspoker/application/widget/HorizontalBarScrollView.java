/*
 * Reports the horizontal scroll position and a ScrollState to an optional listener. Each move
 * event reports TOUCH_SCROLL at once. Lifting the finger starts a handler chain that keeps
 * reporting positions until the view settles, then reports IDLE. Both touch paths cancel any
 * pending poll first, so only one chain runs at a time.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动状态的HorizontalScrollView
 *
 */
public class HorizontalBarScrollView extends HorizontalScrollView {

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    Handler mHandler = new Handler();
    /**
     * Sentinel meaning not yet polled since the last touch. The first poll after a lift sees it
     * and reports SCROLL_DOWN.
     */
    private final int noPosition = -999;
    int lastPosition = noPosition;
    ScrollState scrollState = ScrollState.IDLE;
    ScrollListener scrollListener;
    /**
     * Poll interval in ms. With five unchanged polls needed, the view must stand still for about
     * 300 ms before IDLE is reported.
     */
    int scrollSpeed = 60;
    int pendingTicks = 0;
    /**
     * After a lift, polls getScrollX every scrollSpeed ms and reports each new position. The chain
     * reposts while the position keeps changing. It ends once five polls in a row find the
     * view unmoved.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {

            int position = getScrollX();
            // A poll at position 0 sets IDLE, but on the first poll after a lift the branch below
            // overwrites it with SCROLL_DOWN.
            if (position == 0) {
                // start position
                scrollState = ScrollState.IDLE;
            }
            if (lastPosition == noPosition) {
                scrollState = ScrollState.SCROLL_DOWN;
                lastPosition = position;
                pendingTicks = 0;
                mHandler.postDelayed(scrollRunnable, scrollSpeed);
                if (scrollListener != null) {
                    scrollListener.onScroll(position, scrollState);
                }
            } else {
                if (position != lastPosition) {
                    lastPosition = position;
                    pendingTicks = 0;
                    mHandler.postDelayed(scrollRunnable, scrollSpeed);
                    if (scrollListener != null) {
                        scrollListener.onScroll(position, scrollState);
                    }
                } else {
                    pendingTicks++;
                    if (pendingTicks < 5) {
                        mHandler.postDelayed(scrollRunnable, scrollSpeed);
                    }
                    if (pendingTicks == 5) {
                        //have not scrolled  stopScroll
                        scrollState = ScrollState.IDLE;
                        if (scrollListener != null) {
                            scrollListener.onScroll(position, scrollState);
                        }
                    }
                }
            }
        }
    };

    public HorizontalBarScrollView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public HorizontalBarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HorizontalBarScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                pendingTicks = 0;
                mHandler.removeCallbacks(scrollRunnable);
                lastPosition = noPosition;
                // Posted rather than run directly, so the first poll happens after
                // super.onTouchEvent below has handled the lift.
                mHandler.post(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollState.TOUCH_SCROLL;
                pendingTicks = 0;
                mHandler.removeCallbacks(scrollRunnable);
                lastPosition = noPosition;
                if (scrollListener != null) {
                    scrollListener.onScroll(getScrollX(), scrollState);
                }
                break;
        }
        // Always passes the event on, so normal scrolling and flinging behave as usual.
        return super.onTouchEvent(ev);
    }


    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
