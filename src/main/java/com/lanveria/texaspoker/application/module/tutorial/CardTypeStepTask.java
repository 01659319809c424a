package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 3: the hand is set; from the next frame on the card-type hint is drawn.
 */
class CardTypeStepTask extends TutorialStepTask
{
	CardTypeStepTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		view.stepDone[3] = false;
	}
}
