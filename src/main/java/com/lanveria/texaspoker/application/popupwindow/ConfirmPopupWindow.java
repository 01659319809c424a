package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

/**
 * The confirm popup of the help screens: same buttons and indexes as ConfirmPopup.
 */
public class ConfirmPopupWindow extends ConfirmPopup
{
	public ConfirmPopupWindow(Activity activity, int type, String title, String content, String leftText, String rightText, OnPopupClickListener callback)
	{
		super(activity, type, title, content, leftText, rightText, callback);
	}
}
