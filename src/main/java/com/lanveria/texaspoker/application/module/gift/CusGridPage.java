/*
 * Flows its children left to right in rows, wrapping to a new row when the next child would pass
 * the page's measured width; its own size is just the sizes the parent offers.
 */
package com.lanveria.texaspoker.application.module.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CusGridPage extends ViewGroup {

    int currentX;
    int currentY;
    int gridHeight;
    // 间隔
    int spacing;

    public CusGridPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusGridPage(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() > 0) {
            int pageWidth = getMeasuredWidth();

            currentX = 0;
            currentY = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View gridItemView = getChildAt(i);
                int gridWidth = gridItemView.getMeasuredWidth();
                int gridHeight = gridItemView.getMeasuredHeight();

                // The new row's top moves down by the wrapping child's own height, so rows line up
                // only when children share one height. Example: a width of 300 with 100x80
                // children puts the first three at x 0, 100 and 200, and the fourth at x 0, y 80.
                if (currentX + gridWidth > pageWidth) {
                    currentX = 0;
                    currentY += gridHeight;
                }
                gridItemView.layout(currentX, currentY, currentX + gridWidth,
                        currentY + gridHeight);
                currentX += gridWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }
}
