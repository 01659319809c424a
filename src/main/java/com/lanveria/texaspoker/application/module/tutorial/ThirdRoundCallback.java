package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 23: Fiona's turn on the turn card has ended.
 */
class ThirdRoundCallback implements Runnable
{
	private final TutorialView view;

	ThirdRoundCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// Fiona bets 40 on the turn; the player is asked to call (step 24).
		TutorialPlayer fiona = TutorialState.getInstance().getPlayerAtSeat(8);
		if (fiona != null)
		{
			fiona.bet(40);
		}
		view.showHand = true;
		TutorialView.index = 24;
	}
}
