package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 10: the flop has been dealt.
 */
class DealPublicCallback implements Runnable
{
	private final TutorialView view;

	DealPublicCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// The flop is out; the card-type question of step 11 follows.
		view.showHand = true;
	}
}
