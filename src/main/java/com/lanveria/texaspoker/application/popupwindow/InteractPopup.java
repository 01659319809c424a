/*
 * A two-button prompt whose first button opens the friends screen; both buttons go through the
 * base click handling first.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.module.interact.InteractActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The hall's friends entry. "Go" (index 0) opens InteractActivity, "Later" (index 1) closes.
 */
public class InteractPopup extends GamePopup
{
	public InteractPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.friends));
		setMessage(activity.getString(R.string.friends_msg));
		setButtons(activity.getString(R.string.go), activity.getString(R.string.later));
	}

	@Override
	protected void onButtonClick(int index)
	{
		// The base handling runs first for either button; only index 0 then starts
		// InteractActivity.
		super.onButtonClick(index);
		if (index == 0)
			startScreen(InteractActivity.class);
	}
}
