package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 33: the player's all-in bet has reached the table.
 */
class AllInBetCallback implements Runnable
{
	AllInBetCallback(TutorialView view)
	{
	}

	public void run()
	{
		// The player is all in; Fiona calls with everything she has left and Bruce folds.
		TutorialPlayer fiona = TutorialState.getInstance().getPlayerAtSeat(8);
		if (fiona != null)
		{
			fiona.bet(fiona.getChips());
		}
		TutorialPlayer bruce = TutorialState.getInstance().getPlayerAtSeat(3);
		if (bruce != null)
		{
			bruce.setFolded(true);
		}
	}
}
