package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;

/**
 * Step 33: the player's all-in bet has reached the table.
 */
class AllInBetCallback implements Runnable
{
	private final TutorialView view;

	AllInBetCallback(TutorialView view)
	{
		this.view = view;
	}

	public void run()
	{
		// The player is all in; Fiona calls with everything she has left and Bruce folds.
		TutorialPlayer fiona = seat(8);
		if (fiona != null)
		{
			fiona.bet(fiona.getChips());
		}
		TutorialPlayer bruce = seat(3);
		if (bruce != null)
		{
			bruce.setFolded(true);
		}
	}

	/** The player at the seat, or null. */
	static TutorialPlayer seat(int seat)
	{
		return TutorialState.getInstance().getPlayerAtSeat(seat);
	}
}
