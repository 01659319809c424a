package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * A room message of a given type (for example a server notice); OK (index 0) closes it. While it
 * is open, the room may replace its text with updateMessage.
 */
public class RoomPopup extends GamePopup
{
	private final int type;

	public RoomPopup(Activity activity, int type, String message, OnPopupClickListener listener)
	{
		super(activity, listener);
		this.type = type;
		setMessage(message);
		setButtons(activity.getString(R.string.ok), null);
	}

	public int getType()
	{
		return type;
	}

	public void updateMessage(String message)
	{
		setMessage(message);
	}
}
