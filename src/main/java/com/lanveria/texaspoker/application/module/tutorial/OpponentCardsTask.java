package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 46: Fiona's cards have been shown for a while; she shows her final hand next (step 50).
 */
class OpponentCardsTask extends TutorialStepTask
{
	OpponentCardsTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 50;
	}
}
