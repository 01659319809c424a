package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 32: Fiona's turn on the river has ended.
 */
class FourthRoundCallback implements Runnable
{
	FourthRoundCallback(TutorialView view)
	{
	}

	public void run()
	{
		// Fiona bets 160 on the river; the player is shown the all-in button (step 52).
		TutorialPlayer fiona = TutorialState.getInstance().getPlayerAtSeat(8);
		if (fiona != null)
		{
			fiona.bet(160);
		}
	}
}
