package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Shows the answer to a redeem code: the server's message when there is one, otherwise a text
 * for the result (1 redeemed, other values failed).
 */
public class CodePopup extends GamePopup
{

	public CodePopup(Activity activity, String message, OnPopupClickListener listener, int result, int type)
	{
		super(activity, listener);
		setTitle(activity.getString(R.string.redeem_code));
		if (message == null || message.length() == 0)
		{
			if (result == 1)
				message = activity.getString(R.string.code_ok);
			else
				message = activity.getString(R.string.code_failed).replace("#", String.valueOf(result));
		}
		setMessage(message);
		setButtons(activity.getString(R.string.ok), null);
	}
}
