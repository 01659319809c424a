package com.lanveria.texaspoker.base.surface;

import android.graphics.Canvas;

/**
 * Draws the frames of a CanvasRootView, called on its render thread.
 */
public interface Renderer
{
	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	/** Draws one frame on the locked canvas. */
	void onDrawFrame(Canvas canvas);
}
