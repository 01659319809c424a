/*
 * A custom view for picking one of four stops. It draws a track bitmap, four text labels from
 * values above it, and a thumb bitmap. onMeasure derives every coordinate from the bitmap sizes
 * and scaled constants, so the first draw must come after measuring. A drag must start on the
 * thumb, and the thumb moves within the four stops. On release it snaps to the nearest stop,
 * updates selectedIndex and notifies the listener. setValues must supply at least four labels
 * before the view is drawn.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * 带四个档位的选择条
 */
public class PrivateRoomSeekBar extends View {

    /** 选中的颜色 */
    private static String selectedColor = "";
    /** 未选中的颜色 */
    private static String nomalColor = "";
    /** 进度条的位图 */
    private Bitmap progressBitmap;
    /** 拖动条的位图 */
    private Bitmap thumbBitmap;

    /**
     * 是否正在拖动
     */
    private boolean isdrag = false;
    /**
     * x, y 拖动标志的坐标，upx, upy 进度条的坐标，thumbTempX 拖动标志的起始x坐标
     */
    private int x, y, upx, upy, thumbTempX;

    /**
     * Receives selectedIndex after each release; it may be null.
     */
    private PositionSelectedListener listener;
    /** 文字坐标的x轴偏移 */
    private static final int BASE_TEXT_X = ScreenScale.scaleX(12);

    /** 坐标的间隔 */
    private static final int ITEM_SPACE = ScreenScale.scaleX(134);
    /** 选中的position */
    private int selectedIndex = 0;
    /** 存放选项的列表 */
    List<String> values;

    private Paint mPaint;

    /**
     * Used only in onMeasure to derive the track's left edge.
     */
    private static final int X_ADD_VALUE = ScreenScale.scaleX(19);


    public PrivateRoomSeekBar(Context context) {
        this(context, null);
    }

    public PrivateRoomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors come here, so each instance loads its bitmaps and paint once.
     */
    public PrivateRoomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化位图和画笔
     */
    private void init() {
        // The thumb bitmap's width and height drive the hit test, the centring and the vertical
        // offset.
        progressBitmap = BitmapLoader.getInstance().loadBitmap(
                R.drawable.seekbar_progressbg, ScreenScale.scaleX(425),
                ScreenScale.scaleY(29));
        thumbBitmap = BitmapLoader.getInstance().loadBitmap(
                R.drawable.seekbar_thumb, ScreenScale.scaleX(45),
                ScreenScale.scaleY(49));
        mPaint = new Paint();
        mPaint.setTextSize(ScreenScale.scaleX(19));
        mPaint.setAntiAlias(true);
    }

    /**
     * 判断是否点击到了当前标志位上
     *
     * @param touchX
     * @param touchY
     * @return boolean
     */
    private boolean isLocationOfThumb(int touchX, int touchY) {
        // The bounds check is inclusive against the thumb rectangle at the tracked (x, y).
        if (touchX >= x && touchX <= x + thumbBitmap.getWidth()
                && touchY >= y && touchY <= y + thumbBitmap.getHeight()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制seekbar
        canvas.drawBitmap(progressBitmap, upx, upy, null);

        // 绘制线上的word
        for (int i = 0; i < 4; i++) {
            // Exactly four labels are drawn, so values must hold at least four entries.
            if (i == selectedIndex) {
                mPaint.setColor(Color.parseColor(selectedColor));
            } else {
                mPaint.setColor(Color.parseColor(nomalColor));
            }
            int txtWidth = (int)mPaint.measureText(values.get(i));

            // Centres label i on its stop at upx + BASE_TEXT_X + ITEM_SPACE * i. With upx 10,
            // BASE_TEXT_X 12, ITEM_SPACE 134 and i 2, the stop is at 290; a 40-pixel label starts
            // at 270.
            int xx = upx + BASE_TEXT_X + ITEM_SPACE * i - txtWidth / 2;

            canvas.drawText(values.get(i), xx, upy - ScreenScale.scaleY(12), mPaint);
        }
        // 绘制当前位置的位图标志
        if (isdrag) {
            // While dragging, the thumb follows x; otherwise it is drawn at the snapped stop for
            // selectedIndex.
            canvas.drawBitmap(thumbBitmap, x, y, null);
        } else
            // 未拖动时画在选中的位置上
            canvas.drawBitmap(thumbBitmap, selectedIndex * ITEM_SPACE + thumbTempX, y,
                    null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 对位置坐标进行初始化
        upx = (thumbBitmap.getWidth() - X_ADD_VALUE) / 2;
        upy = ScreenScale.scaleY(30);
        // Places the thumb's centre on stop 0. thumbTempX keeps that left edge, so stop i sits at
        // thumbTempX + i * ITEM_SPACE.
        x = upx + BASE_TEXT_X - thumbBitmap.getWidth() / 2;
        thumbTempX = x;
        // Centres the thumb vertically on the track.
        y = upy - (thumbBitmap.getHeight() - progressBitmap.getHeight()) / 2;
    }

    /**
     * X of the previous touch event, used to move the thumb by deltas.
     */
    private int lastx = 0;

    // 处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int xx = (int)event.getX();
        int yy = (int)event.getY();
        switch (event.getAction()) {
        // 按下事件
            case MotionEvent.ACTION_DOWN:
                if (isLocationOfThumb(xx, yy)) {
                    lastx = xx;
                } else {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered here, so drags only start on the thumb.
                    return false;
                }
                break;

            // 抬起事件
            case MotionEvent.ACTION_UP:
                isdrag = false;
                // Snapping thresholds sit at 2.5, 1.5 and 0.5 stop widths past stop 0. With
                // ITEM_SPACE 134, an offset of 200 is below 201 but at least 67, so it snaps to
                // stop 1; an offset of 210 snaps to stop 2.
                if (x >= thumbTempX + ITEM_SPACE * 2 + ITEM_SPACE / 2) {
                    x = thumbTempX + ITEM_SPACE * 3;
                    selectedIndex = 3;
                } else if (x >= thumbTempX + ITEM_SPACE + ITEM_SPACE / 2) {
                    x = thumbTempX + ITEM_SPACE * 2;
                    selectedIndex = 2;
                } else if (x >= thumbTempX + ITEM_SPACE / 2) {
                    x = thumbTempX+ ITEM_SPACE;
                    selectedIndex = 1;
                } else {
                    x = thumbTempX;
                    selectedIndex = 0;
                }
                // Called on every release, even if the index did not change.
                if (listener != null) {
                    listener.onPositionSelected(selectedIndex);
                }
                postInvalidate();

                break;
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                isdrag = true;
                // Moves by the delta since the last event, then clamps between stop 0 and stop 3.
                x = x + (xx - lastx);
                if (x > thumbTempX + ITEM_SPACE * 3) {
                    x = thumbTempX + ITEM_SPACE * 3;
                } else if (x < thumbTempX) {
                    x = thumbTempX;
                }
                postInvalidate();
                lastx = xx;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Replaces any previous listener; passing null stops the notifications.
     */
    public void setOnPositionSelected(PositionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置加载的数组
     *
     * @param values
     */
    public void setValues(List<String> values) {
        // Keeps the caller's list reference and schedules a redraw.
        this.values = values;
        this.postInvalidate();
    }

}
