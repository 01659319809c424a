package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Tells that a match is locked until the given level.
 */
public class LockPopup extends GamePopup
{
	private final int level;

	public LockPopup(Activity activity, int level)
	{
		super(activity, null);
		this.level = level;
		setTitle(activity.getString(R.string.h5_locked));
		setMessage(activity.getString(R.string.h5_locked_msg).replace("#", String.valueOf(level)));
		setButtons(activity.getString(R.string.h5_ok), null);
	}

	public int getLevel()
	{
		return level;
	}
}
