package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 19: the turn card has been dealt.
 */
class SecondPublicCardCallback implements Runnable
{
	private final TutorialView view;

	SecondPublicCardCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// The turn card is out; the second card-type question is drawn.
		view.showHand = true;
	}
}
