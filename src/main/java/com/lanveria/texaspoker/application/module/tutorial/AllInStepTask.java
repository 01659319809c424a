package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.popupwindow.AllInPopupWindow;

/**
 * Step 33: the all-in has been confirmed, so the all-in popup is closed.
 */
class AllInStepTask extends TutorialStepTask
{
	AllInStepTask(TutorialView view, int id)
	{
		super(view, id);
	}

	@Override
	protected void execute()
	{
		view.activity.closePopupWindow(AllInPopupWindow.POPUP_ID);
	}
}
