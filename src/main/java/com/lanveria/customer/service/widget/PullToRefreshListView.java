/*
 * A ListView that calls its refresh listener once when a touch starts at the top of the list and
 * lifts more than 60 dp lower while the list is still at the top. The refresh counts as running
 * until onRefreshComplete is called, and no second refresh starts meanwhile.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that, pulled down from its top, asks its listener for older rows; onRefreshComplete ends
 * the pull.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	/**
	 * -1 marks a touch that did not start at the top; such a touch never triggers a refresh.
	 */
	private float downY = -1;
	private boolean refreshing;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	private boolean atTop() {
		// At the top means the first row is at position 0 and not scrolled above the top padding,
		// or the list is empty.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pulled = downY < 0 ? 0 : event.getY() - downY;
			downY = -1;
			// The 60 is in dp, scaled by screen density: at density 2 the finger must travel more
			// than 120 pixels. refreshing is set even when no listener is attached.
			if (!refreshing && atTop() && pulled > getResources().getDisplayMetrics().density * 60) {
				refreshing = true;
				if (listener != null) {
					listener.onRefresh();
				}
			}
			break;
		default:
			break;
		}
		// The superclass gets every event, so the list still scrolls normally during a pull.
		return super.onTouchEvent(event);
	}

	public void onRefreshComplete() {
		refreshing = false;
	}
}
