package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 32: Fiona's turn on the river has ended.
 */
class FourthRoundCallback implements Runnable
{
	private final TutorialView view;

	FourthRoundCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// Fiona bets 160 on the river; the player is shown the all-in button (step 52).
		TutorialPlayer fiona = seat(8);
		if (fiona != null)
		{
			fiona.bet(160);
		}
	}

	/** The player at the seat, or null. */
	static TutorialPlayer seat(int seat)
	{
		return TutorialState.getInstance().getPlayerAtSeat(seat);
	}
}
