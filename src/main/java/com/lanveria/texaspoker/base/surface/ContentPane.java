package com.lanveria.texaspoker.base.surface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 内容面板: what a CanvasRootView shows. It is attached to one surface at a time, gets its bounds
 * from layout, draws itself on the render thread, and takes the touch events in its bounds.
 */
public class ContentPane
{
	protected SurfaceCallbacks host;
	protected final Rect bounds = new Rect();

	public void attach(SurfaceCallbacks host)
	{
		this.host = host;
		onAttached();
	}

	public void detach()
	{
		onDetached();
		this.host = null;
	}

	public void layout(int left, int top, int right, int bottom)
	{
		bounds.set(left, top, right, bottom);
		onLayout(left, top, right, bottom);
	}

	/** Down events outside the bounds are refused; the rest go to onTouchEvent. */
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN && !bounds.contains((int) event.getX(), (int) event.getY()))
		{
			return false;
		}
		return onTouchEvent(event);
	}

	public void draw(Canvas canvas)
	{
	}

	protected boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}

	protected void onAttached()
	{
	}

	protected void onDetached()
	{
	}

	protected void onLayout(int left, int top, int right, int bottom)
	{
	}
}
