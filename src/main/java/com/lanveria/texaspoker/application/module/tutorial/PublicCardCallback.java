package com.lanveria.texaspoker.application.module.tutorial;

/**
 * Step 2: the turn card of the demonstration hand has been dealt.
 */
class PublicCardCallback implements Runnable
{
	private final TutorialView view;

	PublicCardCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// The fourth card is on the table: the pointer asks the player to tap on.
		view.showHand = true;
	}
}
