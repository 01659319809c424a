package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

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

	/** The player at the seat, or null. */
	static TutorialPlayer seat(int seat)
	{
		return TutorialState.getInstance().getPlayerAtSeat(seat);
	}
}
