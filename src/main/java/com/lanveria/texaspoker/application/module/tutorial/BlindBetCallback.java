package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 7: the small blind is in; the big blind follows.
 */
class BlindBetCallback implements Runnable
{
	BlindBetCallback(TutorialView view)
	{
	}

	public void run()
	{
		// Fiona (seat 8) has posted the small blind of 5; Bruce (seat 3) posts the big blind of 10.
		TutorialPlayer bruce = TutorialState.getInstance().getPlayerAtSeat(3);
		if (bruce != null)
		{
			bruce.bet(10);
		}
	}
}
