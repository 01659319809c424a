/*
 * Draws a TextView's content rotated by an angle in degrees taken from the degree attribute,
 * defaulting to 0, or set later with setDegrees. The rotation turns about the canvas origin at the
 * view's top-left corner and leaves the measured size unchanged, so rotated text can fall outside
 * the view. setDegrees does not invalidate, so a caller must trigger a redraw for a new angle to
 * show. The one-argument constructor reads no attributes and leaves the angle at 0.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

public class RotateTextView extends TextView {
    private static final int defaultDegree = 0;
    private int degrees;
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        this.setGravity(Gravity.CENTER_HORIZONTAL );
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        degrees = a.getInt(R.styleable.RotateTextView_degree, defaultDegree);
        a.recycle();
    }

    public RotateTextView(Context context) {
        super(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degrees);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setDegrees(int progress) {
        degrees = progress;
    }

}
