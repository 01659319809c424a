package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.module.set.SetActivity;
import com.lanveria.texaspoker.core.R;

/**
 * The hall's settings entry. "Go" (index 0) opens SetActivity, "Log out" (index 1) leaves the
 * account for the login screen; the close mark closes.
 */
public class SettingPopup extends GamePopup
{
	public SettingPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.settings));
		setMessage(activity.getString(R.string.settings_msg));
		setButtons(activity.getString(R.string.go), activity.getString(R.string.hall_screens_logout));
	}

	@Override
	protected void onButtonClick(int index)
	{
		super.onButtonClick(index);
		if (index == 0)
			startScreen(SetActivity.class);
		else if (index == 1 && getActivity() instanceof LanveriaActivity)
			((LanveriaActivity<?>) getActivity()).switchToLoginActivity();
	}
}
