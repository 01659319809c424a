/*
 * Draws a slot-machine lever that the user drags down. A press near the top followed by a drag
 * past startThreshold marks it started and notifies the StartListener. When not started, it draws
 * the upper or lower bitmap depending on the handle position, with the handle on top; when
 * started, it draws the lower bitmap and pins the handle at maxHandleY. reset() animates the
 * handle back up by speed per frame through onDraw, stepHandle and invalidate. This class only
 * reads the positions and thresholds; init registers a global layout listener built with this
 * view.
 */
package com.lanveria.entity.tigermachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.common.LanveriaActivity;

public class LaganView extends View {
	int speed;
	Bitmap upperBitmap;
	Bitmap lowerBitmap;
	Bitmap handleBitmap;

	private Paint paint;
	private boolean started;
	private boolean resetting;

	int viewWidth;
	int viewHeight;

	float upperX;
	float upperY;
	float lowerX;
	float lowerY;
	float handleX;
	float handleY;
	float maxHandleY;
	/**
	 * Subtracted from the touch y, and a press only arms a start when the resulting handleY is
	 * below it.
	 */
	float touchOffset;
	float handleBaseY;
	float upperThreshold;
	float startThreshold;
	private boolean pendingStart;

	private boolean slideEnabled = true;
	private StartListener startListener;

	public LaganView(LanveriaActivity activity) {
		super(activity);
		resetting = false;
		init();
	}

	public LaganView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetting = false;
		init();
	}

	public LaganView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		resetting = false;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		getViewTreeObserver().addOnGlobalLayoutListener(
				new LaganLayoutListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (started) {
			canvas.drawBitmap(lowerBitmap, lowerX, lowerY, this.paint);
			canvas.drawBitmap(handleBitmap, handleX, maxHandleY, paint);
		} else {
			// The upper bitmap shows above upperThreshold and the lower one below lowerY; between
			// them, only the handle is drawn.
			if (handleY < upperThreshold) {
				canvas.drawBitmap(upperBitmap, upperX, upperY, this.paint);
			} else if (handleY > lowerY) {
				canvas.drawBitmap(lowerBitmap, lowerX, lowerY, this.paint);
			}
			canvas.drawBitmap(handleBitmap, handleX, handleY, paint);
		}
		super.onDraw(canvas);
		// Each frame moves the handle and invalidates again, so the reset animation continues
		// until handleY reaches 0.
		if (resetting) {
			stepHandle();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (slideEnabled && !started) {
			// handleY is clamped to the range 0 to maxHandleY.
			handleY = event.getY() - touchOffset;
			if (handleY < 0) {
				handleY = 0;
			} else if (handleY > maxHandleY) {
				handleY = maxHandleY;
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// For example, with touchOffset 40, a press at y 60 gives handleY 20, which
					// arms pendingStart.
					if (handleY < touchOffset) {
						pendingStart = true;
						invalidate();
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if (pendingStart) {
						if (handleY > startThreshold) {
							started = true;
							pendingStart = false;
							if (startListener != null) {
								startListener.onStart();
							}
							invalidate();
						} else {
							invalidate();
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				// Up, cancel and any other action snap the handle back to the top and disarm the
				// start.
				default:
					pendingStart = false;
					handleY = 0;
					invalidate();
			}
		}
		// Always consumes the event so the view keeps receiving the move events of the gesture.
		return true;
	}

	private void stepHandle() {
		// For example, speed 10 from maxHandleY 95 moves the handle through 85 down to -5, which
		// is clamped to 0 and ends resetting.
		handleY -= speed;
		if (handleY < 0) {
			handleY = 0;
			resetting = false;
		}
		invalidate();
	}

	public void setSlideEnabled(boolean isSlide) {
		slideEnabled = isSlide;
	}

	public void setStartListener(StartListener listener) {
		startListener = listener;
	}

	public boolean isSlideEnabled() {
		return slideEnabled;
	}

	/**
	 * Starts the lever in code, the same way a drag does, whether or not sliding is enabled.
	 */
	public void triggerStart() {
		started = true;
		pendingStart = false;
		if (startListener != null) {
			startListener.onStart();
		}
		invalidate();
	}

	public void reset() {
		// Repeat calls during an animation are ignored, so the handle does not jump back to
		// maxHandleY.
		if (resetting) {
			return;
		}
		started = false;
		pendingStart = false;
		handleY = maxHandleY;
		resetting = true;
		stepHandle();
	}
}
