package com.lanveria.texaspoker.application.module.tutorial.animation;

import android.graphics.Canvas;

/**
 * Base of the tutorial animations kept in TutorialState. Each one runs for a fixed time from
 * start(), is drawn on every frame by the card or overlay layer, and runs its callback once when
 * it ends.
 */
public abstract class TutorialAnimation
{
	/** Drawn together with the cards (CardSurface). */
	public static final int LAYER_CARD = 1;
	/** Drawn above the step content (OverlaySurface). */
	public static final int LAYER_OVERLAY = 2;

	protected long startTime;
	protected long duration;
	private Runnable callback;
	private boolean finished = false;

	protected TutorialAnimation(long duration, Runnable callback)
	{
		this.duration = duration;
		this.callback = callback;
	}

	public void start()
	{
		startTime = System.currentTimeMillis();
	}

	/** 0 at the start, 1 once the duration has passed. */
	protected float progress()
	{
		if (duration <= 0)
		{
			return 1f;
		}
		float p = (System.currentTimeMillis() - startTime) / (float) duration;
		return p > 1f ? 1f : (p < 0f ? 0f : p);
	}

	public int getLayer()
	{
		return LAYER_OVERLAY;
	}

	/** Draws one frame; returns true once the animation has ended. */
	public boolean draw(Canvas canvas)
	{
		float p = progress();
		onDraw(canvas, p);
		return p >= 1f;
	}

	protected abstract void onDraw(Canvas canvas, float progress);

	/** Applies the end state, then runs the callback. Only the first call does anything. */
	public void onFinished()
	{
		if (finished)
		{
			return;
		}
		finished = true;
		onEnd();
		if (callback != null)
		{
			callback.run();
		}
	}

	/** End state of the animation (cards placed, chips moved). */
	protected void onEnd()
	{
	}
}
