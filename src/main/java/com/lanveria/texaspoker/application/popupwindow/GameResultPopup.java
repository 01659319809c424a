package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;

import com.lanveria.texaspoker.core.R;

/**
 * The result of the last match: the chips won and the rank. The close listener set by the hall
 * is told when it closes.
 */
public class GameResultPopup extends GamePopup
{

	public GameResultPopup(Activity activity, long reward, int rank)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.game_result));
		setMessage(activity.getString(R.string.game_result_msg).replace("#", String.valueOf(reward)).replace("%", String.valueOf(rank)));
		setButtons(activity.getString(R.string.ok), null);
	}
}
