package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 39: the turn bets are in the pot; the river is dealt next (step 28).
 */
class SecondCallDoneTask extends TutorialStepTask
{
	SecondCallDoneTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 28;
	}
}
