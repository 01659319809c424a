/*
 * A Gallery that moves by exactly one item per fling, whatever its speed. A fling is turned into a
 * left or right D-pad key press; a fling toward earlier items at position 0 instead jumps to the
 * last index of the huodong list held by MessageManager2, when that list is non-empty.
 */
package com.lanveria.entity.huodong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.lanveria.message.MessageManager2;

public class HuoDongGallery extends Gallery {
    public HuoDongGallery(Context context) {
        super(context);
    }

    public HuoDongGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuoDongGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the second touch lies to the right of the first, meaning the finger moved
        // toward earlier items.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Position 0 has nothing to its left, so a backward fling wraps to the last list index.
        if ((this.getSelectedItemPosition() == 0) && isScrollingLeft(e1, e2)
                && (MessageManager2.getInstance().getHuodongList() != null)
                && !MessageManager2.getInstance().getHuodongList().isEmpty()) {
            // With four entries, a fling from position 0 selects index 3.
            this.setSelection((MessageManager2.getInstance().getHuodongList().size() - 1));
            return true;
        }
        int keyCode;
        // A simulated key press moves the selection by one item, which replaces the velocity-based
        // scroll of a normal fling.
        keyCode = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
                : KeyEvent.KEYCODE_DPAD_RIGHT;
        this.onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
