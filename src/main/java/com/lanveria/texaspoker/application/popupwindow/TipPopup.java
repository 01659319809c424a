package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * A short tip with one OK button (index 0); the listener may be null.
 */
public class TipPopup extends GamePopup
{
	public TipPopup(Activity activity, String tip, OnPopupClickListener listener)
	{
		super(activity, listener);
		setMessage(tip);
		setButtons(activity.getString(R.string.ok), null);
	}
}
