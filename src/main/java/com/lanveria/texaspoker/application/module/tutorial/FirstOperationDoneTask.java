package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 18: after the player's check the turn card is dealt (step 19).
 */
class FirstOperationDoneTask extends TutorialStepTask
{
	FirstOperationDoneTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 19;
	}
}
