package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.module.room.RoomHook;

/**
 * Periodic room check on the room handler, every CHECK_INTERVAL_MS while the room lives: a lost
 * connection is reconnected, and a player idle for THIRTY_MINUTES_MS is sent back out of the
 * room. onDestroy removes it.
 */
class DelayedRoomCheckTask implements Runnable
{
	static final long CHECK_INTERVAL_MS = 5 * RoomActivity.ONE_SECOND_MS;
	private final RoomActivity activity;

	DelayedRoomCheckTask(RoomActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		if (activity.isFinishing())
		{
			return;
		}
		RoomHook hook = activity.currentHook;
		if (!activity.isPaused && hook != null && !hook.isSuspended && activity.socket != null
				&& !GameDataManager2.getInstance().isConnected())
		{
			activity.socket.reconnect();
		}
		if (activity.lastActionTime > 0
				&& System.currentTimeMillis() - activity.lastActionTime > RoomActivity.THIRTY_MINUTES_MS)
		{
			activity.lastActionTime = 0;
			activity.back();
			return;
		}
		activity.mHandler.removeCallbacks(this);
		activity.mHandler.postDelayed(this, CHECK_INTERVAL_MS);
	}
}
