package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.core.R;

/**
 * A friend request shown at the top: add (index 0) or ignore (index 1). It closes by itself
 * after the given number of milliseconds.
 */
public class FriendRequestPopup extends GamePopup
{
	private final int duration;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable autoClose = new Runnable()
	{
		public void run()
		{
			close();
		}
	};

	public FriendRequestPopup(Activity activity, String tips, int duration, String addText, String ignoreText, OnPopupClickListener listener)
	{
		super(activity, listener);
		this.duration = duration;
		setTitle(activity.getString(R.string.friend_request));
		setMessage(tips);
		setButtons(addText, ignoreText);
	}

	@Override
	protected boolean isFocusable()
	{
		return false;
	}

	@Override
	protected void onShown()
	{
		if (duration > 0)
			handler.postDelayed(autoClose, duration);
	}

	@Override
	protected void onClosed()
	{
		handler.removeCallbacks(autoClose);
	}
}
