package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 28: the river card has been dealt.
 */
class ThirdPublicCardCallback implements Runnable
{
	private final TutorialView view;

	ThirdPublicCardCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// The river card is out; the third card-type question is drawn.
		view.showHand = true;
	}
}
