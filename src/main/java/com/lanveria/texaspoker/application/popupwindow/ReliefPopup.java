package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * Offers the relief fund to a player short of chips: claim (index 0) or cancel (index 1). The
 * room level the player came from is kept for the listener.
 */
public class ReliefPopup extends GamePopup
{
	private final int roomLayer;

	public ReliefPopup(Activity activity, int roomLayer, OnPopupClickListener listener)
	{
		super(activity, listener);
		this.roomLayer = roomLayer;
		setTitle(activity.getString(R.string.h5_relief));
		setMessage(activity.getString(R.string.h5_relief_msg));
		setButtons(activity.getString(R.string.h5_relief_claim), activity.getString(R.string.cancel));
	}

	public int getRoomLayer()
	{
		return roomLayer;
	}
}
