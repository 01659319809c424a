package com.lanveria.texaspoker.base.surface;

/**
 * Told by the render thread around each frame it draws.
 */
public interface FrameListener
{
	/** Before the frame; returns false to skip drawing it. */
	boolean onFrameStart(long frameTimeMs);

	/** After the frame has been posted, with the time it took. */
	void onFrameEnd(long frameTimeMs, long drawDurationMs);
}
