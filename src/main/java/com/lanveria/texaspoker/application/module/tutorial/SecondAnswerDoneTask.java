package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 47: after the second card-type question the third betting round starts (step 23).
 */
class SecondAnswerDoneTask extends TutorialStepTask
{
	SecondAnswerDoneTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 23;
	}
}
