package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 50: the showdown is over; the closing suggestion follows (step 34).
 */
class SecondOpponentCardsTask extends TutorialStepTask
{
	SecondOpponentCardsTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 34;
	}
}
