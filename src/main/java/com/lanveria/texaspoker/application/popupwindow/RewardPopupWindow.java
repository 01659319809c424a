package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.widget.LinearLayout;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.constants.NumberUtils;
import com.lanveria.texaspoker.core.R;

import org.json.JSONObject;

/**
 * The daily task reward: it shows the login streak's reward (Members.getContinuousConf); "Claim"
 * (index 0) tells the listener, which claims it; "Close" (index 1) closes. The reward counts as
 * ready when the popup is reopened with ready = true or when the server reports a reward
 * (setHasReward with a value other than 0).
 */
public class RewardPopupWindow extends GamePopup
{
	private boolean rewardReady;

	public RewardPopupWindow(Activity activity, OnPopupClickListener listener, boolean ready)
	{
		super(activity, listener);
		this.rewardReady = ready;
		setTitle(activity.getString(R.string.reward));
		setButtons(activity.getString(R.string.reward_claim), activity.getString(R.string.close));
	}

	/** Shows the reward of the player's login streak, as the server counts it. */
	@Override
	protected void onCreateContent(LinearLayout content)
	{
		new PhpTask(PHPCMDConstants.Members_getContinuousConf, null, PHPCMDConstants.MIDDLE_TIMEOUT, null)
		{
			JSONObject conf;

			@Override
			protected boolean onReply(Object ret)
			{
				conf = ret instanceof JSONObject ? (JSONObject) ret : null;
				return conf != null;
			}

			@Override
			protected void onDone(int outcome)
			{
				if (outcome != 0 || !isShowing())
					return;
				setMessage(getActivity().getString(R.string.daily_login_streak, conf.optInt("days", 1),
						NumberUtils.formatMoney(conf.optLong("money"))));
				setHasReward(conf.optInt("hasReward", 1));
			}
		}.start();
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
