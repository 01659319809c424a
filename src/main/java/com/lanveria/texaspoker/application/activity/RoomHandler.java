package com.lanveria.texaspoker.application.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.room.RoomHook;

/**
 * The room's main-thread handler. Message 997 (from showMessage) shows the pending tip; every
 * other message (socket packets, room events) goes to the room hook.
 */
class RoomHandler extends Handler
{
	static final int MSG_SHOW_TIP = 997;
	private final RoomActivity activity;

	RoomHandler(RoomActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.isFinishing())
		{
			return;
		}
		if (msg.what == MSG_SHOW_TIP)
		{
			String text = msg.obj == null ? "" : String.valueOf(msg.obj);
			if (activity.isPaused)
			{
				// Shown when the room comes back.
				activity.pendingMessage = text;
			}
			else if (text.length() > 0)
			{
				LanveriaApp.getApplication().showToast(text);
			}
			// No popup stays open for the tip, so the next message may schedule its own.
			activity.isTipPending = false;
			return;
		}
		RoomHook hook = activity.currentHook;
		if (hook != null)
		{
			hook.handleMessage(msg);
		}
	}
}
