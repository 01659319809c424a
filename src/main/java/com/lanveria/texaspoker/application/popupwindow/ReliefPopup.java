package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Offers the relief fund to a player short of chips: claim (index 0) or cancel (index 1).
 */
public class ReliefPopup extends GamePopup
{
	public ReliefPopup(Activity activity, int roomLayer, OnPopupClickListener listener)
	{
		super(activity, listener);
		setTitle(activity.getString(R.string.relief));
		setMessage(activity.getString(R.string.relief_msg));
		setButtons(activity.getString(R.string.relief_claim), activity.getString(R.string.cancel));
	}
}
