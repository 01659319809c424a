package com.lanveria.texaspoker.application.animation.room;

import android.graphics.Canvas;

/**
 * Base of the animations the room surface plays (expressions, tips, winner). Each runs for its
 * duration from start() and is drawn once per frame by RoomAnimationManager.
 */
public abstract class RoomAnimation
{
	protected long startTime = 0;
	protected long duration;

	protected RoomAnimation(long duration)
	{
		this.duration = duration;
	}

	public void start()
	{
		startTime = System.currentTimeMillis();
		onStart();
	}

	public boolean isStarted()
	{
		return startTime != 0;
	}

	protected float progress()
	{
		if (duration <= 0)
		{
			return 1f;
		}
		float p = (System.currentTimeMillis() - startTime) / (float) duration;
		return p < 0f ? 0f : (p > 1f ? 1f : p);
	}

	/** Draws one frame; returns true once the animation has ended (onEnd has then run). */
	public boolean draw(Canvas canvas)
	{
		if (!isStarted())
		{
			start();
		}
		float p = progress();
		onDraw(canvas, p);
		if (p >= 1f)
		{
			onEnd();
			return true;
		}
		return false;
	}

	protected void onStart()
	{
	}

	protected abstract void onDraw(Canvas canvas, float progress);

	protected void onEnd()
	{
	}
}
