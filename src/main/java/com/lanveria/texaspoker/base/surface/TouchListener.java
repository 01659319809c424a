package com.lanveria.texaspoker.base.surface;

import android.view.MotionEvent;

/**
 * Told of every touch event a surface receives; returns true when it used the event.
 */
public interface TouchListener
{
	boolean onTouch(MotionEvent event);
}
