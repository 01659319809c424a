package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 36: the tutorial is over; its table is cleared and the player is sent to a real room.
 */
class CancelStepTask extends TutorialStepTask
{
	CancelStepTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		view.clearTutorialData();
		view.activity.hideAllLayout();
		view.activity.goToRoomAndFinish();
	}
}
