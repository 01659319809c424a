package com.lanveria.texaspoker.application.module.tutorial;

import android.view.View;


/**
 * Exit button of the exit-tutorial popup: the popup closes, the step the player left at is
 * reported, and the tutorial goes back.
 */
class ExitPopupListener implements View.OnClickListener
{
	private final TutorialActivity activity;

	ExitPopupListener(TutorialActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.closePopupWindow(activity.exitPopupId);
		activity.reportTutorialExit();
		activity.back();
	}
}
