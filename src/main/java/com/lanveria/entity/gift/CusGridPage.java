/*
 * Places children left to right and wraps to a new row when the next child would pass the measured
 * width. It takes the full size offered by its parent.
 */
package com.lanveria.entity.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CusGridPage extends ViewGroup {
    int padding;
    int spacing;
    /**
     * Running position of the next child during onLayout only. It is reset to 0,0 on each pass.
     */
    int cursorX;
    int cursorY;

    public CusGridPage(Context context) {
        super(context);
    }

    public CusGridPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 摆放子view
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            int rightMost = getMeasuredWidth();
            cursorX = 0;
            cursorY = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                // A wrap moves down by the height of the child that does not fit, so rows assume
                // equal heights. Example: width 300 with 100px-wide children puts the fourth child
                // at (0, its height).
                if (cursorX + width > rightMost) {
                    cursorX = 0;
                    cursorY += height;
                }

                child.layout(cursorX, cursorY, cursorX + width, cursorY
                        + height);
                cursorX += width;
            }
        }
    }

    /**
     * 测量宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Size comes straight from the specs, whatever the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
