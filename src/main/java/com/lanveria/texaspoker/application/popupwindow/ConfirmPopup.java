package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * A question with a confirming button (index 0) and a second button (index 1). Type 1 shows
 * only the confirming button; other types show both.
 */
public class ConfirmPopup extends GamePopup
{
	protected int type;

	/** Confirm / cancel with the default texts. */
	public ConfirmPopup(Activity activity, String content, OnPopupClickListener callback)
	{
		this(activity, 3, "", content, activity.getString(R.string.ok), activity.getString(R.string.cancel), callback);
	}

	public ConfirmPopup(Activity activity, String content, String leftText, String rightText, OnPopupClickListener callback)
	{
		this(activity, 3, "", content, leftText, rightText, callback);
	}

	public ConfirmPopup(Activity activity, int type, String content, OnPopupClickListener callback)
	{
		this(activity, type, "", content, activity.getString(R.string.ok), activity.getString(R.string.cancel), callback);
	}

	public ConfirmPopup(Activity activity, int type, String title, String content, String leftText, String rightText, OnPopupClickListener callback)
	{
		super(activity, callback);
		this.type = type;
		setTitle(title);
		setMessage(content);
		if (type == 1)
			setButtons(leftText, null);
		else
			setButtons(leftText, rightText);
	}

	public int getType()
	{
		return type;
	}
}
