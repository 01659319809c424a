package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 34: after the suggestion the start-game animation plays (step 35).
 */
class SuggestionStepTask extends TutorialStepTask
{
	SuggestionStepTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 35;
	}
}
