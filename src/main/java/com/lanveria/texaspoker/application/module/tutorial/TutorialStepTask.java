package com.lanveria.texaspoker.application.module.tutorial;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the tutorial's timed steps: post() or post(delay) runs the step on the main thread,
 * unless the tutorial has moved on to another step in the meantime (the step it was posted
 * from is kept; -1 runs whatever the step).
 */
abstract class TutorialStepTask implements Runnable
{
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	protected final TutorialView view;
	protected final int id;
	private final int postedStep;

	TutorialStepTask(TutorialView view, int id)
	{
		this(view, id, TutorialView.index);
	}

	TutorialStepTask(TutorialView view, int id, int postedStep)
	{
		this.view = view;
		this.id = id;
		this.postedStep = postedStep;
	}

	public void post()
	{
		HANDLER.post(this);
	}

	public void post(long delayMs)
	{
		HANDLER.postDelayed(this, delayMs);
	}

	public final void run()
	{
		if (postedStep >= 0 && TutorialView.index != postedStep)
		{
			return;
		}
		execute();
	}

	protected abstract void execute();
}
