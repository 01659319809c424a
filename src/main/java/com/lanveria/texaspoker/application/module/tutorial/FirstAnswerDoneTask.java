package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 6: after the first card-type question the second betting round starts (step 15).
 */
class FirstAnswerDoneTask extends TutorialStepTask
{
	FirstAnswerDoneTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 15;
	}
}
