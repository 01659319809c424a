/*
 * Builds a prompt from the daily operation stored under the key "more", then sends the first
 * button to the activity centre screen.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyDataStore;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperation;
import com.lanveria.texaspoker.application.module.huodong.NewHuoDongCenter2Activity;
import com.lanveria.texaspoker.core.R;

/**
 * The hall's daily "more" operation: its name as the message, "Go" (index 0) opens the activity
 * centre, "Later" (index 1) closes.
 */
public class MoreOperationPopup extends GamePopup
{
	public MoreOperationPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.more));
		DailyOperation more = DailyDataStore.getInstance().get("more");
		// With no stored "more" entry, a fixed resource message is shown instead of the
		// operation's name.
		setMessage(more == null ? activity.getString(R.string.activities_msg) : more.getName());
		setButtons(activity.getString(R.string.go), activity.getString(R.string.later));
	}

	@Override
	protected void onButtonClick(int index)
	{
		// Base handling runs for both buttons before index 0 starts the activity centre.
		super.onButtonClick(index);
		if (index == 0)
			startScreen(NewHuoDongCenter2Activity.class);
	}
}
