package com.lanveria.texaspoker.application.activity;

/**
 * Queued by RoomActivity.connect while the room list still loads: sends the enter (or rejoin)
 * request once the queue runs it.
 */
class EnterRoomTask implements Runnable
{
	private final RoomActivity activity;

	EnterRoomTask(RoomActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		if (!activity.isFinishing())
		{
			activity.sendEnterRoomRequest();
		}
	}
}
