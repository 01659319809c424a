package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 35: after the start-game animation the tutorial closes (step 36).
 */
class StartGameStepTask extends TutorialStepTask
{
	StartGameStepTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 36;
	}
}
