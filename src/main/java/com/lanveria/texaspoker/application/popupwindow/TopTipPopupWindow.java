package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A notice shown at the top of any screen; it closes by itself after the given number of
 * milliseconds or when tapped.
 */
public class TopTipPopupWindow extends GamePopup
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

	public TopTipPopupWindow(Activity activity, String message, int duration)
	{
		super(activity, null);
		this.duration = duration;
		setMessage(message);
		setButtons(null, null);
	}

	@Override
	protected boolean isFocusable()
	{
		return false;
	}

	@Override
	protected void onShown()
	{
		rootView.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(android.view.View v)
			{
				close();
			}
		});
		if (duration > 0)
			handler.postDelayed(autoClose, duration);
	}

	@Override
	protected void onClosed()
	{
		handler.removeCallbacks(autoClose);
	}
}
