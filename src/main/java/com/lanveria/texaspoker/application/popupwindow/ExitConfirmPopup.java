package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Asks before leaving the game while a match is running or queued: exit (index 0) or cancel
 * (index 1).
 */
public class ExitConfirmPopup extends GamePopup
{
	public ExitConfirmPopup(Activity activity, OnPopupClickListener listener)
	{
		super(activity, listener);
		setTitle(activity.getString(R.string.exit_game));
		setMessage(activity.getString(R.string.exit_match_msg));
		setButtons(activity.getString(R.string.exit_game), activity.getString(R.string.cancel));
	}
}
