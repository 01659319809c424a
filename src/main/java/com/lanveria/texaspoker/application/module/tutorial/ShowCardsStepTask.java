package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 4: the first table's lesson is over; its tip and pointer are cleared while the second table is seated. Posted just before init(), so it runs whatever the step.
 */
class ShowCardsStepTask extends TutorialStepTask
{
	ShowCardsStepTask(TutorialView view, int id)
	{
		super(view, id, -1);
	}

	@Override
	protected void execute()
	{
		view.tipText = "";
		view.showHand = false;
	}
}
