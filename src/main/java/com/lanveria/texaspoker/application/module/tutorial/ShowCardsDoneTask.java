package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 38: the pre-flop bets are in the pot; the flop is dealt next (step 10).
 */
class ShowCardsDoneTask extends TutorialStepTask
{
	ShowCardsDoneTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 10;
	}
}
