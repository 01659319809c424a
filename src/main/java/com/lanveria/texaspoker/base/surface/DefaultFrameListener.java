package com.lanveria.texaspoker.base.surface;

import com.lanveria.texaspoker.base.common.AppLog;

/**
 * Frame listener every CanvasRootView has: it keeps the view's frame counter and draw times,
 * and logs the frame rate once a second.
 */
public class DefaultFrameListener implements FrameListener
{
	private final CanvasRootView view;

	public DefaultFrameListener(CanvasRootView view)
	{
		this.view = view;
	}

	public boolean onFrameStart(long frameTimeMs)
	{
		if (view.fpsTimestamp == 0)
		{
			view.fpsTimestamp = frameTimeMs;
		}
		return true;
	}

	public void onFrameEnd(long frameTimeMs, long drawDurationMs)
	{
		view.firstDraw = false;
		view.lastDrawTime = frameTimeMs;
		view.frameCounter++;
		long elapsed = frameTimeMs - view.fpsTimestamp;
		if (elapsed >= 1000)
		{
			AppLog.i(CanvasRootView.TAG, "fps = " + (view.frameCounter * 1000L / elapsed));
			view.frameCounter = 0;
			view.fpsTimestamp = frameTimeMs;
		}
	}
}
