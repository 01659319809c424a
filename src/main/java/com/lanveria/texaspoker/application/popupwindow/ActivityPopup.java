/*
 * Popup inviting the player to the activity centre, with a go button and a later button.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.module.huodong.NewHuoDongCenter2Activity;
import com.lanveria.texaspoker.core.R;

/**
 * The activity centre entry. "Go" (index 0) opens NewHuoDongCenter2Activity, "Later" (index 1) closes.
 */
public class ActivityPopup extends GamePopup
{
	public ActivityPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.activities));
		setMessage(activity.getString(R.string.activities_msg));
		setButtons(activity.getString(R.string.go), activity.getString(R.string.later));
	}

	@Override
	protected void onButtonClick(int index)
	{
		// The base handling runs first for every button; only index 0 then opens the activity
		// centre screen.
		super.onButtonClick(index);
		if (index == 0)
			startScreen(NewHuoDongCenter2Activity.class);
	}
}
