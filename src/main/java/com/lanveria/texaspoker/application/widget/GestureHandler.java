/*
 * Turns touch gestures into scrolling and item events for a HorizontalListView, reading and
 * writing the list's fields directly. Taps and long presses find the touched child by its bounds
 * and report adapter position firstIndex + 1 + child index. A scroll adds its distance to
 * currentX, and the layout pass it then requests applies it.
 */
package com.lanveria.texaspoker.application.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures of a HorizontalListView: drags and flings scroll it (when scrollable), a tap on a
 * child selects and clicks that item, a long press long-clicks it.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	public GestureHandler(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!listView.scrollable) {
			return false;
		}
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!listView.scrollable) {
			return false;
		}
		// Locks on the list itself, the same monitor ListDataObserver takes to set pendingReset.
		synchronized (listView) {
			listView.currentX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int index = childAt(e);
		if (index < 0) {
			return false;
		}
		View child = listView.getChildAt(index);
		// Child 0 is the item after firstIndex: with firstIndex 4, the third child (index 2) gives
		// position 7.
		int position = listView.firstIndex + 1 + index;
		// Without an adapter, the position also serves as the id.
		long id = listView.mAdapter == null ? position : listView.mAdapter.getItemId(position);
		if (listView.onItemClickListener != null) {
			listView.onItemClickListener.onItemClick(listView, child, position, id);
		}
		if (listView.onItemSelectedListener != null) {
			listView.onItemSelectedListener.onItemSelected(listView, child, position, id);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int index = childAt(e);
		if (index < 0 || listView.onItemLongClickListener == null) {
			return;
		}
		View child = listView.getChildAt(index);
		int position = listView.firstIndex + 1 + index;
		long id = listView.mAdapter == null ? position : listView.mAdapter.getItemId(position);
		listView.onItemLongClickListener.onItemLongClick(listView, child, position, id);
	}

	/**
	 * Returns the first child whose bounds hold the touch point, or -1 when the point lies between
	 * or outside children; the point is truncated to whole pixels.
	 */
	private int childAt(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}
}
