package com.lanveria.texaspoker.application.popupwindow;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

/**
 * Keeps one popup prepared with its id and placement and opens it on its activity when show()
 * is called.
 */
public class PopupHost
{
	private static PopupHost instance;
	private LanveriaActivity<?> activity;
	private int id;
	private PopupWindowBase<?> popup;
	private int gravity = 17;
	private int animationStyle = -1;
	private boolean dimBackground = true;

	public static synchronized PopupHost getInstance()
	{
		if (instance == null)
			instance = new PopupHost();
		return instance;
	}

	public void prepare(LanveriaActivity<?> activity, int id, PopupWindowBase<?> popup, int gravity, int animationStyle, boolean dimBackground)
	{
		this.activity = activity;
		this.id = id;
		this.popup = popup;
		this.gravity = gravity;
		this.animationStyle = animationStyle;
		this.dimBackground = dimBackground;
	}

	/** Opens the prepared popup once; does nothing when nothing is prepared. */
	public void show()
	{
		if (activity == null || popup == null)
			return;
		LanveriaActivity<?> target = activity;
		PopupWindowBase<?> pending = popup;
		activity = null;
		popup = null;
		if (animationStyle == -1)
			target.openPopupWindow(id, pending, gravity, 0, 0, dimBackground);
		else
			target.openPopupWindow(id, pending, gravity, 0, 0, dimBackground, animationStyle);
	}
}
