package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 43: the three public cards have been shown; the public-card lesson goes on (step 2).
 */
class PublicCardsShownTask extends TutorialStepTask
{
	PublicCardsShownTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 2;
	}
}
