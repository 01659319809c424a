package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 48: after the third card-type question the last betting round starts (step 32).
 */
class ThirdAnswerDoneTask extends TutorialStepTask
{
	ThirdAnswerDoneTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 32;
	}
}
