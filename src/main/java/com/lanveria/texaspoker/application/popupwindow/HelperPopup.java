/*
 * Shows fixed help text from string resources in a popup with no click listener.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * The rules of Battle100.
 */
public class HelperPopup extends GamePopup
{
	public HelperPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.helper));
		setMessage(activity.getString(R.string.helper_msg));
		// The null second label leaves OK as the only button.
		setButtons(activity.getString(R.string.ok), null);
	}
}
