package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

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

	/** The player at the seat, or null. */
	static TutorialPlayer seat(int seat)
	{
		return TutorialState.getInstance().getPlayerAtSeat(seat);
	}
}
