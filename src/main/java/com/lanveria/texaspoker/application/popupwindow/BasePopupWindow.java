package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * Older popup base used by the room chat, expression and guide popups. The window is built by
 * setupWindow (by default buildPopupWindow) and adjusted before each show by onWindowShown (by
 * default prepareWindow). Messages posted with postMessage reach the MessageListener on the main
 * thread.
 */
public class BasePopupWindow extends PopupWindowBase<Activity>
{
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private MessageListener messageListener;
	private PopupWindow.OnDismissListener onDismissListener;

	public BasePopupWindow(Activity activity, PopupWindow popupWindow)
	{
		super(activity, popupWindow);
	}

	public Context getContext()
	{
		return getActivity();
	}

	@Override
	public final PopupWindow createWindow(PopupWindow window)
	{
		return setupWindow(window);
	}

	@Override
	public final PopupWindow initWindow(PopupWindow window)
	{
		return onWindowShown(window);
	}

	public PopupWindow setupWindow(PopupWindow window)
	{
		return buildPopupWindow(window);
	}

	public PopupWindow buildPopupWindow(PopupWindow window)
	{
		return window;
	}

	public PopupWindow onWindowShown(PopupWindow window)
	{
		return prepareWindow(window);
	}

	public PopupWindow prepareWindow(PopupWindow window)
	{
		return window;
	}

	@Override
	protected void onShown()
	{
		onLayout(x, y, gravity, dimBackground);
	}

	/** Called once the window is on screen, with its position. */
	public void onLayout(int left, int top, int gravity, boolean dimmed)
	{
	}

	public boolean isWindowShowing()
	{
		return isShowing();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		this.onDismissListener = listener;
	}

	@Override
	protected void onClosed()
	{
		if (onDismissListener != null)
			onDismissListener.onDismiss();
	}

	public void setMessageListener(MessageListener listener)
	{
		this.messageListener = listener;
	}

	/** Delivers a message to the listener on the main thread. */
	public void postMessage(final int what, final Object obj)
	{
		MAIN.post(new Runnable()
		{
			public void run()
			{
				if (messageListener != null)
					messageListener.onMessage(what, obj);
			}
		});
	}
}
