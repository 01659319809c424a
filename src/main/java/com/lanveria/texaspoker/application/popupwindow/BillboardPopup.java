/*
 * Popup inviting the player to the ranking board, with a go button and a later button.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.module.billboard.TopboardActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The hall's ranking entry. "Go" (index 0) opens TopboardActivity, "Later" (index 1) closes.
 */
public class BillboardPopup extends GamePopup
{
	public BillboardPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.billboard));
		setMessage(activity.getString(R.string.billboard_msg));
		setButtons(activity.getString(R.string.go), activity.getString(R.string.later));
	}

	@Override
	protected void onButtonClick(int index)
	{
		// The base handling runs first for every button; only index 0 then opens the ranking
		// screen.
		super.onButtonClick(index);
		if (index == 0)
			startScreen(TopboardActivity.class);
	}
}
