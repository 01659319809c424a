package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * A message with one OK button (index 0). The listener may be null.
 */
public class MessagePopup extends GamePopup
{
	public MessagePopup(Activity activity, String message, OnPopupClickListener listener)
	{
		super(activity, listener);
		setMessage(message);
		setButtons(activity.getString(R.string.ok), null);
	}
}
