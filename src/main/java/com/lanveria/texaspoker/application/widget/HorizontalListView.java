/*
 * Lays out adapter views in a single horizontal row and scrolls them itself, using a Scroller for
 * flings and programmatic scrolls. Every onLayout moves from displayOffset, the position last laid
 * out, to currentX, the target. It drops children that have left the screen into recycleQueue,
 * asks the adapter for new ones at either edge reusing those views, and places them starting at
 * leftEdge. The attached items are firstIndex + 1 through lastIndex - 1, and maxX, the largest
 * scroll, is known only once the last item has been measured.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	protected Scroller mScroller;
	public boolean scrollable = true;
	int firstIndex = -1;
	private int lastIndex = 0;
	private int maxX = Integer.MAX_VALUE;
	protected int displayOffset;
	protected int currentX;
	private int leftEdge = 0;

	private GestureDetector gestureDetector;
	private Queue<View> recycleQueue = new LinkedList<View>();
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;
	boolean pendingReset;
	private DataSetObserver dataObserver;

	/**
	 * Appends from the right edge of the last child until the row passes the right side or the
	 * items run out, leaving lastIndex one past the last attached item. When the last item is
	 * appended, maxX becomes content width minus view width: three 200 px items in a 480 px view
	 * give 600 - 480 = 120, and a row narrower than the view gives 0.
	 */
	private void fillToRight(int right, int offset) {
		for (; (right + offset < getWidth()) && lastIndex < mAdapter
				.getCount(); lastIndex++) {
			View child = mAdapter.getView(lastIndex, recycleQueue.poll(), this);
			addAndMeasureChild(child, -1);
			right += child.getMeasuredWidth() + child.getPaddingRight();
			if (lastIndex == mAdapter.getCount() - 1)
				maxX = (displayOffset + right) - getWidth();
			if (maxX < 0)
				maxX = 0;
		}

	}

	private void fillToLeft(int left, int offset) {
		// Prepends at index 0 and moves leftEdge left by each width, so positionChildren starts
		// the row further left.
		for (; (left + offset > 0) && firstIndex >= 0; firstIndex--) {
			View child = mAdapter.getView(firstIndex, recycleQueue.poll(), this);
			addAndMeasureChild(child, 0);
			left -= child.getMeasuredWidth() + child.getPaddingRight();
			leftEdge -= child.getMeasuredWidth() + child.getPaddingRight();
		}
	}

	private void addAndMeasureChild(View child, int index) {
		android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new android.view.ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		// Passing true adds the child without requesting another layout while the layout pass is
		// still adding children.
		addViewInLayout(child, index, params, true);
		// AT_MOST with the list's own size, so no child is measured larger than the list.
		child.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(getWidth(),
						android.view.View.MeasureSpec.AT_MOST),
				android.view.View.MeasureSpec.makeMeasureSpec(getHeight(),
						android.view.View.MeasureSpec.AT_MOST));
	}

	private void fillFromEdges(int offset) {
		View lastChild = getChildAt(getChildCount() - 1);
		int width = 0;
		if (lastChild != null)
			width = lastChild.getRight() + lastChild.getPaddingRight();
		fillToRight(width, offset);
		View firstChild = getChildAt(0);
		int left = 0;
		if (firstChild != null)
			left = firstChild.getLeft();
		fillToLeft(left, offset);
	}

	/**
	 * Runs before fillFromEdges so views leaving one side are already queued for reuse at the
	 * other. leftEdge grows by each removed left child so the remaining children keep their
	 * positions.
	 */
	private void removeOffscreenChildren(int offset) {
		for (View child = getChildAt(0); child != null
				&& child.getRight() + offset <= 0; child = getChildAt(0)) {
			leftEdge += child.getMeasuredWidth() + child.getPaddingRight();
			recycleQueue.offer(child);
			removeViewInLayout(child);
			firstIndex++;
		}

		for (View child = getChildAt(getChildCount() - 1); child != null
				&& child.getLeft() + offset >= getWidth(); child = getChildAt(getChildCount() - 1)) {
			recycleQueue.offer(child);
			removeViewInLayout(child);
			lastIndex--;
		}

	}

	private void positionChildren(int offset) {
		int childCount = getChildCount();
		if (childCount > 0) {
			// offset is displayOffset - currentX, so scrolling right by 50 moves every child 50 px
			// left.
			leftEdge += offset;
			int left = leftEdge;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left = left + width + child.getPaddingRight();
			}

		}
	}

	private synchronized void initView() {
		firstIndex = -1;
		lastIndex = 0;
		leftEdge = 0;
		displayOffset = 0;
		currentX = 0;
		maxX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	final synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dataObserver = new ListDataObserver(this);
		gestureListener = new GestureHandler(this);
		initView();
	}

	private GestureDetector.OnGestureListener gestureListener;

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	public synchronized void smoothScrollTo(int x) {
		int dx = x - currentX;
		mScroller.startScroll(currentX, 0, dx, 0);
		requestLayout();
	}

	protected boolean onDown(MotionEvent e) {
		mScroller.forceFinished(true);
		return true;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		synchronized (HorizontalListView.this) {
			// Velocity is negated because a finger moving right scrolls toward smaller x; the
			// fling is bounded to the range 0 to maxX.
			mScroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
			return;
		// A pending reset rebuilds the row from scratch but keeps the current scroll position.
		if (pendingReset) {
			int offset = displayOffset;
			initView();
			removeAllViewsInLayout();
			currentX = offset;
			pendingReset = false;
		}
		if (mScroller.computeScrollOffset())
			currentX = mScroller.getCurrX();
		// Clamps to the range 0 to maxX; while maxX is still Integer.MAX_VALUE, only the left
		// bound has any effect.
		if (currentX <= 0) {
			currentX = 0;
			mScroller.forceFinished(true);
		}
		if (currentX >= maxX) {
			currentX = maxX;
			mScroller.forceFinished(true);
		}
		int dx = displayOffset - currentX;
		removeOffscreenChildren(dx);
		fillFromEdges(dx);
		positionChildren(dx);
		displayOffset = currentX;
		// Posted only while the scroller is still running, so layouts after it settles queue
		// nothing further.
		if (!mScroller.isFinished())
			post(new RelayoutRunnable(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(dataObserver);
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	@Override
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void setSelection(int arg0) {
	}

}
