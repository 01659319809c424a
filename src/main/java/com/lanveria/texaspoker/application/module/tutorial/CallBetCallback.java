package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 9: answer of the other players to the player's call.
 */
class CallBetCallback implements Runnable
{
	CallBetCallback(TutorialView view)
	{
	}

	public void run()
	{
		// The player has called 10; Fiona completes her small blind to 10, Bruce checks.
		TutorialPlayer fiona = TutorialState.getInstance().getPlayerAtSeat(8);
		if (fiona != null)
		{
			fiona.bet(5);
		}
	}
}
