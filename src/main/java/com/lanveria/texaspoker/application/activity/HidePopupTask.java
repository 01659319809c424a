package com.lanveria.texaspoker.application.activity;

/**
 * Closes the room popups on the UI thread while remembering them, so ShowPopupTask can bring them
 * back; the tip popup is closed as well.
 */
class HidePopupTask implements Runnable
{
	private final RoomActivity activity;

	HidePopupTask(RoomActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.closeRoomPopup();
		activity.dissmissPopNotRemove();
	}
}
