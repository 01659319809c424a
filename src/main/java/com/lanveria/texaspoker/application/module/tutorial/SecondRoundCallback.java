package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 15: Fiona's turn on the flop has ended.
 */
class SecondRoundCallback implements Runnable
{
	SecondRoundCallback(TutorialView view)
	{
	}

	public void run()
	{
		// Fiona (seat 8) checks after her think time; the player is asked to act (step 37).
		TutorialPlayer fiona = TutorialState.getInstance().getPlayerAtSeat(8);
		if (fiona != null)
		{
			fiona.setBet(0);
		}
	}
}
