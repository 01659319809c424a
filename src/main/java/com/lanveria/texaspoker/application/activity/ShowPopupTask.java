package com.lanveria.texaspoker.application.activity;

/**
 * Shows again, on the UI thread, the room popups that HidePopupTask put aside.
 */
class ShowPopupTask implements Runnable
{
	private final RoomActivity activity;

	ShowPopupTask(RoomActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		if (!activity.isFinishing())
		{
			activity.reOpenPopup();
		}
	}
}
