/*
 * A list view whose gesture detector has long-press detection turned off. It intercepts a touch
 * only when the standard list logic and the detector both claim it. Because of the short-circuit,
 * the detector sees an event only after the list has already chosen to intercept.
 */
package com.lanveria.entity.halllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class HallListView extends ListView {

	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	public HallListView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new GestureListener());
		gestureDetector.setIsLongpressEnabled(false);
	}

	public HallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new GestureListener());
		gestureDetector.setIsLongpressEnabled(false);
	}

	public HallListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new GestureListener());
		gestureDetector.setIsLongpressEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event)
					&& gestureDetector.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

}
