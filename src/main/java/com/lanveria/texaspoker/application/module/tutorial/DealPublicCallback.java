package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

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

	/** The player at the seat, or null. */
	static TutorialPlayer seat(int seat)
	{
		return TutorialState.getInstance().getPlayerAtSeat(seat);
	}
}
