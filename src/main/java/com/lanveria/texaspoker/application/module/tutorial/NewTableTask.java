package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 5: the three-seat table is ready; the blinds are posted next (step 7).
 */
class NewTableTask extends TutorialStepTask
{
	NewTableTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		TutorialView.index = 7;
	}
}
