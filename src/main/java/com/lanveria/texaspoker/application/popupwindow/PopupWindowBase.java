package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

/**
 * Base of the popups that LanveriaActivity keeps by integer id (openPopupWindow / closePopupWindow).
 * A subclass builds its android.widget.PopupWindow in createWindow and may adjust it in initWindow,
 * which runs each time before the window is shown. close() dismisses the window and removes the id
 * from the owning activity.
 */
public abstract class PopupWindowBase<T extends Activity>
{
	protected T mActivity;
	protected PopupWindow mPopupWindow;
	private int id = -1;
	public int gravity = 17;
	public int x = 0;
	public int y = 0;
	public boolean dimBackground = false;
	private boolean dimCounted = false;
	private boolean closing = false;
	private PopupWindow.OnDismissListener onCloseListener;

	public PopupWindowBase(T activity, PopupWindow popupWindow)
	{
		this.mActivity = activity;
		this.mPopupWindow = popupWindow;
	}

	/** Builds the window with its content view; called once, before the first show. */
	public abstract PopupWindow createWindow(PopupWindow window);

	/** Called before every show, after createWindow. */
	public PopupWindow initWindow(PopupWindow window)
	{
		return window;
	}

	public T getActivity()
	{
		return mActivity;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	/** The window, built on first use. */
	public PopupWindow getPopupWindow()
	{
		ensureWindow();
		return mPopupWindow;
	}

	public View getContentView()
	{
		ensureWindow();
		return mPopupWindow == null ? null : mPopupWindow.getContentView();
	}

	public boolean isShowing()
	{
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	private void ensureWindow()
	{
		if (mPopupWindow == null)
		{
			PopupWindow created = createWindow(null);
			if (created != null)
			{
				mPopupWindow = created;
				// A dismiss by the back key or an outside touch closes the popup like close();
				// initWindow may set its own listener instead
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					public void onDismiss()
					{
						if (!closing)
							close();
					}
				});
				// A caller may replace that listener (getPopupWindow().setOnDismissListener), so the
				// content leaving the window after a dismiss closes the popup too
				View content = mPopupWindow.getContentView();
				if (content != null)
				{
					content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
					{
						public void onViewAttachedToWindow(View v)
						{
						}

						public void onViewDetachedFromWindow(View v)
						{
							if (!closing && mPopupWindow != null && !mPopupWindow.isShowing())
								close();
						}
					});
				}
			}
		}
	}

	public void show(int gravity, int x, int y, boolean dimBackground)
	{
		showWithAnimation(gravity, x, y, dimBackground, -1);
	}

	/**
	 * Shows the window at the gravity and offset given, over the activity's decor view. An
	 * animationStyle of -1 keeps the window's own animation. A dimmed popup counts in the
	 * activity's backgroundPopCount and darkens the activity window.
	 */
	public void showWithAnimation(final int gravity, final int x, final int y, final boolean dimBackground, final int animationStyle, boolean... flags)
	{
		if (mActivity == null || mActivity.isFinishing())
			return;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		this.dimBackground = dimBackground;
		this.closing = false;
		ensureWindow();
		if (mPopupWindow == null)
			return;
		PopupWindow w = initWindow(mPopupWindow);
		if (w != null)
			mPopupWindow = w;
		if (animationStyle != -1 && animationStyle != 0)
			mPopupWindow.setAnimationStyle(animationStyle);
		if (mPopupWindow.isShowing())
			return;
		final View anchor = mActivity.getWindow().getDecorView();
		if (anchor.getWindowToken() == null)
		{
			// Not attached yet (the activity is still being created): show once it is
			anchor.post(new Runnable()
			{
				public void run()
				{
					if (!closing && mActivity != null && !mActivity.isFinishing() && !mPopupWindow.isShowing())
						showNow(anchor);
				}
			});
			return;
		}
		showNow(anchor);
	}

	private void showNow(View anchor)
	{
		try
		{
			mPopupWindow.showAtLocation(anchor, gravity, x, y);
		}
		catch (RuntimeException ex)
		{
			return;
		}
		if (dimBackground && !dimCounted)
		{
			dimCounted = true;
			if (mActivity instanceof LanveriaActivity)
				((LanveriaActivity<?>) mActivity).backgroundPopCount++;
			setBackgroundAlpha(0.5F);
		}
		onShown();
	}

	/** Called after the window has been shown. */
	protected void onShown()
	{
	}

	/** Updates the content of a showing popup; LanveriaActivity.callPopRefresh calls it. */
	public void refresh()
	{
	}

	/**
	 * Dismisses the window and forgets its id in the activity. Safe to call more than once.
	 */
	public void close()
	{
		if (closing)
			return;
		closing = true;
		if (mActivity instanceof LanveriaActivity)
		{
			LanveriaActivity<?> activity = (LanveriaActivity<?>) mActivity;
			if (id != -1 && activity.getPopupWindow(id) == this)
			{
				if (!dimCounted && dimBackground)
					activity.backgroundPopCount++;
				activity.removePopupId(id);
			}
			else if (dimCounted)
			{
				activity.backgroundPopCount--;
				if (activity.backgroundPopCount <= 0)
					setBackgroundAlpha(1.0F);
			}
		}
		else if (dimCounted)
			setBackgroundAlpha(1.0F);
		dimCounted = false;
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			try
			{
				mPopupWindow.dismiss();
			}
			catch (RuntimeException ignored)
			{
			}
		}
		onClosed();
		if (onCloseListener != null)
			onCloseListener.onDismiss();
	}

	/** Told once when the popup closes, however it was closed. */
	public void setOnCloseListener(PopupWindow.OnDismissListener listener)
	{
		this.onCloseListener = listener;
	}

	/** Called once the popup is closed. */
	protected void onClosed()
	{
	}

	/** Sets the alpha of the activity window behind the popups. */
	public void setBackgroundAlpha(float alpha)
	{
		if (mActivity == null)
			return;
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = alpha;
		mActivity.getWindow().setAttributes(params);
	}
}
