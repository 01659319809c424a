package com.lanveria.texaspoker.application.widget;

import android.graphics.Canvas;

/**
 * Draws the frames of a CanvasSurfaceView on its render thread.
 */
public interface FrameRenderer {
	void onSurfaceCreated();

	void onSizeChanged(int width, int height);

	void onDrawFrame(Canvas canvas);
}
