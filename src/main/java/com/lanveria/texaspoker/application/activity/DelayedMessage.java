package com.lanveria.texaspoker.application.activity;

import android.os.Message;

/**
 * A message for the room's handler sent after a delay: what is the message id, text the message
 * text and type its kind (arg1). RoomActivity.showMessage uses it to open the tip popup (id 997).
 */
class DelayedMessage
{
	private final RoomActivity activity;
	private final int what;
	private final String text;
	private final int type;

	DelayedMessage(RoomActivity activity, int what, String text, int type)
	{
		this.activity = activity;
		this.what = what;
		this.text = text;
		this.type = type;
	}

	void post()
	{
		post(0L);
	}

	void post(long delayMs)
	{
		if (activity.mHandler == null)
		{
			return;
		}
		Message msg = activity.mHandler.obtainMessage(what, type, 0, text);
		activity.mHandler.sendMessageDelayed(msg, delayMs);
	}
}
