package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The room menu: "Back to hall" (index 0) leaves the room screen, "Close" (index 1) closes the menu.
 */
public class RoomMenuPopup extends GamePopup
{
	public RoomMenuPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.room_menu));
		setButtons(activity.getString(R.string.menu_back_to_hall), activity.getString(R.string.close));
	}

	@Override
	protected void onButtonClick(int index)
	{
		super.onButtonClick(index);
		if (index == 0)
		{
			Activity activity = getActivity();
			if (activity instanceof LanveriaActivity)
				((LanveriaActivity<?>) activity).back();
			else
				activity.finish();
		}
	}
}
