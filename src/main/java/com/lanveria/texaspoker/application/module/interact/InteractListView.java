/*
 * A ListView subclass offering the three standard view constructors; its touch-intercept override
 * only hands each event to ListView, so scrolling and child touch handling stay exactly as in a
 * plain ListView.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InteractListView extends ListView {
	public InteractListView(Context context) {
		super(context);
	}

	public InteractListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
