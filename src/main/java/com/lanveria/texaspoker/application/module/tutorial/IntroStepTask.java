package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 0: after the welcome tip the first hand is dealt (step 1).
 */
class IntroStepTask extends TutorialStepTask
{
	IntroStepTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 1;
	}
}
