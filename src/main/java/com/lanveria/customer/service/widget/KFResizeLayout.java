/*
 * Relative layout that logs each size change and passes its old and new heights to a
 * ResizeRunnable posted on a Handler, so that work runs after onSizeChanged returns rather than
 * inside it.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时，将新旧高度投递给处理任务
 */
public class KFResizeLayout extends RelativeLayout {

    /**
     * Counts onSizeChanged calls, only for the log line.
     */
    int resizeCount = 0;
    int widthCache = 0;
    int heightCache = 0;

    /**
     * Created with the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    Context context;

    public KFResizeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public KFResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("lanveria_kefu", "onSizeChanged " + resizeCount++
                + "=>onResize called! w=" + w + ",h=" + h + ",oldw=" + oldw
                + ",oldh=" + oldh);
        // Posting defers the resize work until the current layout pass has finished.
        handler.post(new ResizeRunnable(this, oldh, h));
    }
}
