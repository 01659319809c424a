package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Invites the player to the tutorial: the guide text and the reward, a "go" button (index 0) and
 * a "skip" button (index 1).
 */
public class TutorialPopup extends GamePopup
{

	public TutorialPopup(Activity activity, int type, String guideText, String goText, String skipText, String reward, String extraReward, OnPopupClickListener listener)
	{
		super(activity, listener);
		setTitle(activity.getString(R.string.tutorial));
		String text = guideText;
		if (reward != null && reward.length() > 0 && !"0".equals(reward))
			text = text + "\n+" + reward;
		setMessage(text);
		setButtons(goText, skipText);
	}
}
