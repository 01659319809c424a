/*
 * Draws an on/off switch from a track bitmap and a round thumb bitmap, and lets the user drag or
 * tap it to change state. init loads the bitmaps and computes the thumb's resting rectangles at
 * the two ends of the track. onTouch follows the finger and decides the new state on release, and
 * onDraw uses that state to place the thumb. Both a release and setChecked notify the registered
 * SlipListener, but only when the state really changes.
 */
package com.lanveria.texaspoker.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.core.R;

/**
 * 控制滑动Button
 */
public class SlipButton extends View implements View.OnTouchListener {

	private boolean checked = false;
	private boolean prevChecked = checked;
	private boolean dragging = false;
	private float downX, currentX;
	private boolean hasListener = false;
	private SlipListener listener;

	private Bitmap offBitmap, onBitmap, thumbBitmap;
	private Rect offRect, onRect;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet set) {
		super(context, set);
		init();

	}

	private void init() {
		onBitmap = BitmapLoader.getInstance().decodeScaled(R.drawable.setting_on,
				DisplayUtil.scale(86), DisplayUtil.scale(36)); // 开
		offBitmap = BitmapLoader.getInstance().decodeScaled(
				R.drawable.setting_off, DisplayUtil.scale(86),
				DisplayUtil.scale(36)); // 关
		thumbBitmap = BitmapLoader.getInstance().decodeScaled(
				R.drawable.slip_btn, DisplayUtil.scale(36),
				DisplayUtil.scale(36));// 圆钮
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		// This is the right-end rest position: with an 86 px track and a 36 px thumb, the thumb's
		// left edge sits at 50.
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	public void useLockedThumb() {
		this.thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.lock_slip_btn);
	}

	public void setOnCheckedListener(SlipListener slipListener) {
		this.hasListener = true;
		this.listener = slipListener;
	}

	public boolean isChecked() {
		return checked;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float x = 0;
		// While dragging, the thumb is centred under the finger and the track image flips at half
		// the track width. For example, currentX 60 on an 86 px track gives x = 60 - 18 = 42, and
		// the on image is drawn because 60 >= 43.
		if (dragging) {
			if (currentX >= onBitmap.getWidth())
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			else {
				x = currentX - thumbBitmap.getWidth() / 2;
			}
			if (currentX < onBitmap.getWidth() / 2) {
				canvas.drawBitmap(offBitmap, 0, 0, null);
			} else {
				canvas.drawBitmap(onBitmap, 0, 0, null);
			}
		} else {
			if (checked) {
				x = onRect.left;
				canvas.drawBitmap(onBitmap, 0, 0, null);
			} else {
				x = offRect.left;
				canvas.drawBitmap(offBitmap, 0, 0, null);
			}
		}
		// This keeps the thumb inside the track, with x in 0..(track width - thumb width); a
		// finger at 10 gives x = -8, so the thumb is drawn at 0.
		if (x <= 0) {
			x = 0;
		} else if (x >= onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, x, 0, null);

	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Presses outside the track bitmap are not consumed; every other event returns true
			// and triggers a redraw.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			prevChecked = checked;
			// Only the release point decides the state, so a tap without dragging also sets it by
			// side, and CANCEL is handled the same as UP.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				checked = true;
			} else {
				checked = false;
			}
			if (hasListener) {
				if (prevChecked != checked)
					listener.onCheckedChanged(checked);
			}
			break;
		}
		invalidate();
		return true;
	}

	public void setChecked(boolean isChecked) {
		prevChecked = checked;
		checked = isChecked;
		if (hasListener) {
			if (prevChecked != checked)
				listener.onCheckedChanged(checked);
		}
		invalidate();
	}

}
