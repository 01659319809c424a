package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Asks before leaving: the tip, a confirming button (index 0) and cancel (index 1).
 */
public class ExitGamePopup extends GamePopup
{
	public ExitGamePopup(Activity activity, String tips, OnPopupClickListener listener)
	{
		super(activity, listener);
		setMessage(tips);
		setButtons(activity.getString(R.string.ok), activity.getString(R.string.cancel));
	}
}
