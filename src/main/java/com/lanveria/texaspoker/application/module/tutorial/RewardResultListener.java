package com.lanveria.texaspoker.application.module.tutorial;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.tutorial.manager.TutorialManager;

/**
 * Outcome of a tutorial reward request, on the main thread. The reward check (type 0) opens the
 * reward button when rewards are available. A claim (type 1 to 3) tells the amount and goes on to
 * the step after that question (6, 47 or 48); a failed claim takes the no-reward way.
 */
class RewardResultListener implements TutorialManager.OnRewardListener
{
	private final TutorialView view;

	RewardResultListener(TutorialView view)
	{
		this.view = view;
	}

	public void onRewardResult(int rewardType, boolean success, String money)
	{
		if (rewardType == 0)
		{
			view.answerPending = success && TutorialView.result == 1;
			return;
		}
		if (success)
		{
			if (money != null && money.length() > 0)
			{
				LanveriaApp.getApplication().showToast("+" + money);
			}
			// The next question may be rewarded again.
			view.answerPending = true;
		}
		else
		{
			view.setResult(0);
		}
		if (rewardType == 1)
		{
			TutorialView.index = 6;
		}
		else if (rewardType == 2)
		{
			TutorialView.index = 47;
		}
		else if (rewardType == 3)
		{
			TutorialView.index = 48;
		}
	}
}
