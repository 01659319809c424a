package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Tells that a match is locked until the given level.
 */
public class LockPopup extends GamePopup
{

	public LockPopup(Activity activity, int level)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.locked));
		setMessage(activity.getString(R.string.locked_msg).replace("#", String.valueOf(level)));
		setButtons(activity.getString(R.string.ok), null);
	}
}
