package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;

/**
 * Posted by init(): the layout values are computed for the current screen and the tutorial layer is shown.
 */
class InitStepTask extends TutorialStepTask
{
	InitStepTask(TutorialView view, int id)
	{
		super(view, id, -1);
	}

	@Override
	protected void execute()
	{
		TutorialLayout.init();
		view.activity.computeLayoutSizes();
		view.activity.showAllLayout();
	}
}
