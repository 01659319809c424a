/*
 * Draws a spinner: a fixed inner image centred in the view, plus one of ten ring frames chosen
 * from a rotating angle. Every onDraw advances the angle and requests another draw, so the view
 * keeps redrawing for as long as it is drawn at all. onMeasure supplies the centred positions and
 * ring size that onDraw uses.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class SmallLoadingView extends View {

	private float originX = 0;

	private float originY = 0;

	private float ringX = 0;

	private float ringY = 0;

	private Bitmap innerBitmap = null;

	private int radius = 0;

	private long lastFrameTime = -1;

	private int frameDelay = 30;

	private int innerSize = 0;

	private int duration = 2000;

	private float angle = 0;

	private int index = 0;

	private PaintFlagsDrawFilter drawFilter;

	private int width = 0;

	private int height = 0;

	private int[] frameIds = { R.drawable.loading_rotate_1,
			R.drawable.loading_rotate_2, R.drawable.loading_rotate_3,
			R.drawable.loading_rotate_4, R.drawable.loading_rotate_5,
			R.drawable.loading_rotate_6, R.drawable.loading_rotate_7,
			R.drawable.loading_rotate_8, R.drawable.loading_rotate_9,
			R.drawable.loading_rotate_10, };

	public SmallLoadingView(Context context) {
		super(context);
		init();
	}

	private void advanceAngle(long time) {
		// Steps 10 degrees per draw and wraps only above 360: 350 becomes 360, giving index 10,
		// which is clamped to 9; the next step gives 370, then 10, and index 0.
		angle = angle + 10;
		if (angle > 360) {
			angle = angle - 360;
		}

		index = (int) (angle / 36);
		index = index > 9 ? 9 : index;
		// This invalidate request is what keeps the animation running; no timer is involved.
		this.postInvalidate();
		lastFrameTime = SystemClock.elapsedRealtime();
	}

	public SmallLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmallLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		innerSize = ScreenScale.scaleWidth(37);
		innerBitmap = BitmapLoader.getInstance().loadBitmap(
				R.drawable.loading_inner_img, innerSize, innerSize);
		// radius is half the loaded inner width and is used in onMeasure to centre both images.
		radius = innerBitmap.getWidth() / 2;
		lastFrameTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		advanceAngle(SystemClock.elapsedRealtime());
		canvas.setDrawFilter(drawFilter);
		if (innerBitmap != null && !innerBitmap.isRecycled()) {
			canvas.drawBitmap(innerBitmap, originX, originY, null);
		}
		// The ring frame is fetched from BitmapLoader on every draw, at the width and height
		// computed in onMeasure.
		canvas.drawBitmap(BitmapLoader.getInstance().loadBitmap(
				frameIds[index], width, height), ringX, ringY, null);
	}

	// 调整位置

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		originX = (float) (getMeasuredWidth() / 2 - radius);
		originY = (float) (getMeasuredHeight() / 2 - radius);
		// The ring is 6 scaled pixels larger than the inner image and shifted 3 up and left, so it
		// surrounds the image evenly.
		width = innerBitmap.getWidth() + ScreenScale.scaleWidth(6);
		height = innerBitmap.getHeight() + ScreenScale.scaleWidth(6);
		ringX = getMeasuredWidth() / 2 - radius - ScreenScale.scaleWidth(3);
		ringY = getMeasuredHeight() / 2 - radius - ScreenScale.scaleWidth(3);
	}
}
