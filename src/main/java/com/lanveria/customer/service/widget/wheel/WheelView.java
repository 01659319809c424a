/*
 * A View that draws a vertical strip of item views around the current item and shifts it by a
 * scroll offset. Items come from a WheelViewAdapter and are built into an off-screen LinearLayout,
 * which is rebuilt on the next draw whenever itemsLayout is cleared. Touches go to a WheelScroller
 * created with a WheelViewScrollListener on this wheel. doScroll and the notify methods are
 * package-visible, so classes in this package can drive them. Scrolling moves currentItem by whole
 * items and keeps the remainder in scrollingOffset, and a cyclic wheel wraps indices around the
 * item count.
 */
package com.lanveria.customer.service.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A turning wheel of items: the current one in the middle, a few either side; dragging turns it
 * and it stops on an item.
 */
public class WheelView extends View {

	private int currentItem;
	/**
	 * Items shown at once; it also sets how many item views are built on either side of the
	 * current one.
	 */
	private int visibleItems = 5;
	/**
	 * 0 until it is measured from the first built view, then cached, even across adapter changes.
	 */
	private int itemHeight;
	private boolean cyclic;
	private WheelViewAdapter viewAdapter;
	private LinearLayout itemsLayout;
	/**
	 * Adapter position of the first view in itemsLayout; onDraw needs it to place the current
	 * item.
	 */
	private int firstItem;
	private final WheelRecycler recycler = new WheelRecycler(this);
	private final WheelDataObserver dataObserver = new WheelDataObserver(this);
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	WheelScroller scroller;
	boolean isScrollingPerformed;
	/**
	 * Pixels the strip is shifted past the current item. After doScroll it stays under one item
	 * height, except at the clamped ends of a non-cyclic wheel.
	 */
	int scrollingOffset;

	public WheelView(Context context) {
		super(context);
		scroller = new WheelScroller(context, new WheelViewScrollListener(this));
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelScroller(context, new WheelViewScrollListener(this));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Unregisters from the old adapter so it stops reporting to this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
			// a shorter list (a shorter month's days, say) keeps the current item on its last item
			currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemCount() - 1));
		}
		// A new adapter clears the recycled views and the offset, so nothing from the old items is
		// drawn.
		invalidateWheel(true);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	void notifyScrollStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	void notifyScrollFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
		// With no adapter or no items the call is ignored and currentItem keeps its value.
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo wraps negative values: with 10 items, -1 becomes 9 and 12 becomes
			// 2.
			index = ((index % count) + count) % count;
		} else {
			// A non-cyclic wheel clamps instead: with 10 items, -3 becomes 0 and 15 becomes 9.
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			currentItem = index;
			// Rebuilds the item views but keeps the scroll offset.
			invalidateWheel(false);
		}
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidateWheel(false);
	}

	/**
	 * Clearing itemsLayout makes the next onDraw rebuild the views. clearCaches also empties the
	 * recycler and resets the offset.
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycler.clearAll();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		}
		itemsLayout = null;
		invalidate();
	}

	/** Turns by distance pixels: whole items change the current one, the rest stays as offset. */
	void doScroll(int distance) {
		// Example: item height 40, currentItem 5, offset 0 and distance 90 give offset 90, count
		// 2, position 3 and 10 pixels left over. A positive distance moves toward lower indices.
		scrollingOffset += distance;
		int height = getItemHeight();
		int count = scrollingOffset / height;
		int items = viewAdapter == null ? 0 : viewAdapter.getItemCount();
		int position = currentItem - count;
		if (cyclic && items > 0) {
			position = ((position % items) + items) % items;
		} else if (position < 0) {
			count = currentItem;
			position = 0;
		} else if (position >= items) {
			count = currentItem - items + 1;
			position = Math.max(items - 1, 0);
		}
		int offset = scrollingOffset;
		if (position != currentItem) {
			currentItem = position;
			// A new current item drops the built views, so onDraw rebuilds them around it.
			itemsLayout = null;
		}
		scrollingOffset = offset - count * height;
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		// Until an item has been measured, the height is the view height split over visibleItems,
		// never below 1 pixel, so doScroll never divides by zero.
		return itemHeight > 0 ? itemHeight : Math.max(getHeight() / Math.max(visibleItems, 1), 1);
	}

	private void buildItems(int width) {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// half is one more than the number of items on each side of the middle: 5 visible items
		// give half 3 and 7 views, from currentItem-3 to currentItem+3.
		int half = visibleItems / 2 + 1;
		ItemsRange range = new ItemsRange(currentItem - half, half * 2 + 1);
		firstItem = range.getFirst();
		int items = viewAdapter.getItemCount();
		for (int i = range.getFirst(); i <= range.getLast(); i++) {
			View view;
			// Out-of-range positions on a non-cyclic wheel get empty views. A cyclic wheel wraps
			// them instead, so with 10 items position -2 shows item 8.
			if (items > 0 && (cyclic || (i >= 0 && i < items))) {
				view = viewAdapter.getItemView(((i % items) + items) % items, recycler.getItemView(), itemsLayout);
			} else {
				view = viewAdapter.getEmptyView(recycler.getEmptyView(), itemsLayout);
			}
			itemsLayout.addView(view);
		}
		// The strip is measured at the wheel's width with unbounded height, then laid out
		// off-screen so it can be drawn straight onto the canvas.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
			return;
		}
		if (itemsLayout == null) {
			buildItems(getWidth());
		}
		int height = getItemHeight();
		// Centers the current item's view. With item height 40, view height 200, currentItem 5 and
		// firstItem 2, top is 120 + (40-200)/2 = 40, so that view's 120..160 is drawn at 80..120.
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.save();
		// A positive scrollingOffset shifts the strip down, which matches doScroll moving toward
		// lower items.
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel, or one without an adapter, consumes touches and does nothing.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Once the finger moves, the parent is asked not to intercept the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
