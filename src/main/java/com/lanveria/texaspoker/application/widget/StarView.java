/*
 * Plays six star frames once, about 200 ms apart, and then reports completion. Each onDraw
 * schedules the next invalidate before drawing the current frame and advancing index. Once index
 * passes the last frame, a draw schedules nothing and calls the listener instead, and so does any
 * later draw.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

public class StarView extends View {

	private int mWidth = ScreenScale.scaleWidth(69);

	private int mHeight = ScreenScale.scaleHeight(80);

	int len = 0;

	int index = 0;

	private Bitmap currentBitmap;

	long lastFrameTime = -1;

	private long frameDelay = 200;

	public OnDrawFinishListener drawFinishListener;

	private int[] frameIds;

	public StarView(Context context) {
		super(context);
		init();
	}

	public void setOnDrawFinishListener(OnDrawFinishListener listener) {
		drawFinishListener = listener;
	}

	private void scheduleFrame(long time) {
		// The first call runs with lastFrameTime at -1, so the result is far below zero and is
		// clamped to an immediate redraw.
		long delayMillis = frameDelay - (time - lastFrameTime);
		delayMillis = (delayMillis < 0 ? 0 : delayMillis);
		postInvalidateDelayed(delayMillis);
	}

	private void init() {
		frameIds = new int[] { R.drawable.star_1, R.drawable.star_2,
				R.drawable.star_3, R.drawable.star_4, R.drawable.star_5,
				R.drawable.star_6, };
		len = frameIds.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (index >= len) {
			if (drawFinishListener != null) {
				drawFinishListener.onDrawFinish();
			}
			return;
		}
		scheduleFrame(System.currentTimeMillis());
		currentBitmap = BitmapLoader.getInstance().loadBitmap(frameIds[index],
				mWidth, mHeight);
		canvas.drawBitmap(currentBitmap, 0, 0, null);
		index++;
		lastFrameTime = System.currentTimeMillis();
	}

}
