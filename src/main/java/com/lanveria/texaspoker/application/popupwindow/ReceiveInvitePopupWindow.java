/*
 * Shows an invitation that stays out of focus and closes by itself. onShown arms a delayed close
 * on the main thread, and onClosed removes it, so the timer does nothing after any other way of
 * closing. On Join, the table id is stored in PlayerData and the way into the room is set to 1.
 * RoomActivity then starts with the invite extras, and the current screen finishes.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.core.R;

/**
 * An invitation from a friend to a table, shown at the top of any screen. "Join" (index 0)
 * selects the table and opens the room (findroom 1), "Ignore" (index 1) closes. It closes by
 * itself after 15 seconds.
 */
public class ReceiveInvitePopupWindow extends GamePopup
{
	private static final int SHOW_MILLIS = 15000;
	private final int inviteTid;
	private final int inviteMid;
	private final String invitePwd;
	/**
	 * Main-looper handler, so autoClose runs on the UI thread wherever onShown is called from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable autoClose = new Runnable()
	{
		public void run()
		{
			close();
		}
	};

	public ReceiveInvitePopupWindow(Activity activity, String message, int inviteTid, int inviteMid, String invitePwd)
	{
		super(activity, null);
		this.inviteTid = inviteTid;
		this.inviteMid = inviteMid;
		this.invitePwd = invitePwd;
		setTitle(activity.getString(R.string.invite));
		setMessage(message);
		setButtons(activity.getString(R.string.invite_accept), activity.getString(R.string.invite_refuse));
	}

	@Override
	protected boolean isFocusable()
	{
		return false;
	}

	@Override
	protected void onShown()
	{
		handler.postDelayed(autoClose, SHOW_MILLIS);
	}

	@Override
	protected void onClosed()
	{
		handler.removeCallbacks(autoClose);
	}

	@Override
	protected void onButtonClick(int index)
	{
		// GamePopup handles the click first, and only then does Join leave for the room.
		super.onButtonClick(index);
		if (index == 0)
			joinTable();
	}

	private void joinTable()
	{
		Activity activity = getActivity();
		// The table id goes both into PlayerData and into the intent extra "inviteTid".
		PlayerData.getInstance().setTid(inviteTid);
		LanveriaApp.WAY_OF_INTO_ROOM = 1;
		Intent intent = new Intent(activity, RoomActivity.class);
		intent.putExtra("findroom", 1);
		intent.putExtra("inviteTid", inviteTid);
		intent.putExtra("inviteMid", inviteMid);
		intent.putExtra("invitePwd", invitePwd);
		activity.startActivity(intent);
		// The current screen finishes right after starting the room.
		activity.finish();
	}
}
