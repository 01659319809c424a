/*
 * Draws an on/off switch from a background bitmap and an ON or OFF thumb bitmap, all loaded in
 * onMeasure at sizes based on the measured size. The view is its own touch listener. A tap toggles
 * the state. While dragging, the thumb snaps to one end or the other. Otherwise, the release
 * position relative to half the width decides the state. The ToggleListener is notified after each
 * release.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class NewSlipButton extends View implements View.OnTouchListener {

	/**
	 * 状态是否为ON
	 */
	private boolean checked;
	/**
	 * 是否正在滑动
	 */
	private boolean dragging = false;
	/**
	 * These bitmaps stay null until onMeasure runs, and onDraw and hitTest use them without
	 * checking.
	 */
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap backgroundBitmap;
	/**
	 * ON状态最左侧x的值
	 */
	private float onX;
	/**
	 * ON状态最左侧Y的值
	 */
	private float onY;
	/**
	 * OFF状态最左侧x的值
	 */
	private float offX;
	/**
	 * OFF状态最左侧Y的值
	 */
	private float offY;
	/**
	 * 背景图片左测坐标X
	 */
	private float backgroundX;
	/**
	 * 背景图片左测坐标Y
	 */
	private float backgroundY;
	/**
	 * 滑块是否在右侧
	 */
	private boolean slideRight;
	/**
	 * 滑块左侧坐标
	 */
	private float slideX;
	/**
	 * 按下的X
	 */
	private float downX;

    /**
     * 按下的Y
     */
    private float downY;

    private ToggleListener changedListener;
	
	public NewSlipButton(Context context) {
		super(context);
		init();
	}

	public NewSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The vertical bound uses onBitmap's height; both bitmaps are requested at the measured
	 * height.
	 */
	private boolean hitTest(float x, float y) {
		return x >= backgroundX && x <=backgroundX + backgroundBitmap.getWidth()
				&& y >= backgroundY && y <= backgroundY + onBitmap.getHeight();
	}

	private void init() {
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, null);
        // When not dragging, the thumb sits at the end matching checked; while dragging, slideX is
        // already snapped to onX or offX.
        if (!dragging) {
            if (checked) {
                canvas.drawBitmap(onBitmap, onX, onY,null);
            } else {
                canvas.drawBitmap(offBitmap, offX, offY,null);
            }
        } else {
            if (slideRight) {
                canvas.drawBitmap(onBitmap, slideX, onY, null);
            } else {
                canvas.drawBitmap(offBitmap, slideX, offY, null);
            }
        }
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		backgroundBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.setting_pop_onff_bg,getMeasuredWidth(), getMeasuredHeight());
		// Each thumb is half the width plus scaleX(10), so it overlaps the middle of the track
		// slightly.
		onBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.setting_pop_on,getMeasuredWidth() / 2 + ScreenScale.scaleX(10), getMeasuredHeight());
		offBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.setting_pop_off, getMeasuredWidth() / 2 + ScreenScale.scaleX(10), getMeasuredHeight());
		
		// This is integer division, so the background is centred to the nearest whole pixel below.
		backgroundX = (getMeasuredWidth() - backgroundBitmap.getWidth()) / 2;
		backgroundY = (getMeasuredHeight() - backgroundBitmap.getHeight()) /2;
		offX = backgroundX;
		offY = backgroundY;
		// Aligns the ON thumb with the right edge of the background.
		onX = backgroundX + backgroundBitmap.getWidth() - onBitmap.getWidth();
        onY = backgroundY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A false result, which only happens for a DOWN outside the switch, lets the event fall
		// through to the view's own onTouchEvent.
		boolean isLegal = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX and downY are only updated for a DOWN inside the switch; otherwise the
                // previous values remain for the tap check.
                if (hitTest(event.getX(),event.getY())) {
                    downX = event.getX();
                    downY = event.getY();
                    isLegal = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                slideX = event.getX();

                // There are no intermediate positions. A finger beyond onX + scaleX(20) shows the
                // ON thumb, and anything else shows OFF.
                if (slideX >= (onX + ScreenScale.scaleX(20))) { // 向右滑动时起作用
                    slideRight = true;// 滑块到最右侧
                    slideX = onX;
                } else { // 向左滑动时起作用
                    slideRight = false; // 已经到达左侧OFF处。
                    slideX = offX;
                }
                postInvalidate(); // 重新绘制
                isLegal = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false; // 首先将正在滑动的标志置为false

                // Movement under 5 px on both axes counts as a tap and flips the state. For
                // example, a down at x 50 and an up at x 53 toggles.
                if (Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {
                   if (checked) {
                        checked = false;
                        slideRight = false;
                   } else {
                       checked = true;
                       slideRight = true;
                   }

                    if (changedListener != null) {
                        changedListener.onCheckedChanged(this, checked);
                    }

                    invalidate();
                    isLegal = true;
                    break;
                }

                // After a drag, the release point alone decides: at or left of half the width is
                // off, right of it is on. The listener fires even when the state did not change.
                if (event.getX() <= this.getMeasuredWidth() / 2) {
                    checked = false;
                    slideRight = false;
                } else if (event.getX() > this.getMeasuredWidth() / 2) {
                    slideRight = true;
                    checked = true;
                }

                if (changedListener != null) {
                    changedListener.onCheckedChanged(this, checked);
                }

                invalidate();
                isLegal = true;
                break;
            default:
                isLegal = true;
                break;

        }
		
		return (isLegal ? true : false);
	}
	
	/**
	 * This updates the state and redraws without notifying changedListener.
	 */
	public void setChecked(boolean checked) {
        this.checked = checked;
        slideRight = this.checked;
        invalidate();
    }

    public void setOnChangedListener(ToggleListener listener) {
        this.changedListener = listener;
    }

}
