package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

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

	/** The player at the seat, or null. */
	static TutorialPlayer seat(int seat)
	{
		return TutorialState.getInstance().getPlayerAtSeat(seat);
	}
}
