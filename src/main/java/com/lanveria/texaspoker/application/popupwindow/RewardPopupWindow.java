package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * The daily task reward: "Claim" (index 0) tells the listener, which claims it; "Close" (index 1)
 * closes. The reward counts as ready when the popup is reopened with ready = true or when the
 * server reports a reward (setHasReward with a value other than 0).
 */
public class RewardPopupWindow extends GamePopup
{
	private boolean rewardReady;

	public RewardPopupWindow(Activity activity, OnPopupClickListener listener, boolean ready)
	{
		super(activity, listener);
		this.rewardReady = ready;
		setTitle(activity.getString(R.string.h5_reward));
		setButtons(activity.getString(R.string.h5_reward_claim), activity.getString(R.string.h5_close));
	}

	public void setHasReward(int hasReward)
	{
		this.rewardReady = hasReward != 0;
		if (leftButton != null)
			leftButton.setEnabled(rewardReady);
	}

	public boolean isRewardReady()
	{
		return rewardReady;
	}
}
