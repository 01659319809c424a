package com.lanveria.texaspoker.application.module.tigermachine;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Wheel view.
 *
 */
public class WheelView extends View {

	/** Items layout */
	private LinearLayout itemsLayout;

	/** First Item number */
	private int firstItem;

	/**
	 * Items padding
	 */
	private int itemPaddingVertical = ScreenScale.scaleHeight(20);
	private int itemPaddingHorizontal = ScreenScale.scaleWidth(10);

	
	/**
	 * Count of visible items
	 */
	public int visibleItems = 3;

	/**
	 * Current item
	 */
    int currentItem = 0;
	
	/**
	 * Item height
	 */
	private int cachedItemHeight = 0;

	// Scrolling flag
    boolean scrolling;

	/** Scroller */
	WheelScroller scroller;

	/** Scrolling offset */
	int scrollOffset;

	/** Scrolling adapter */
	WheelAdapter adapter ;

	/** Recycle items */
	private ItemRecycler recycler = new ItemRecycler(this);

	 public int scrollMode = 1; // 2 when configure() starts the scroll thread
	private final int SCROLL_DURATION = 500;

	
	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	int defaultItem = -1;
	public void configure(int visibleItems,int itemPaddingHorizontal,int itemPaddingVertical,boolean threadScroll,OnItemChangeListener itemListener,int defaultItem){
		this.visibleItems = visibleItems;
		this.itemPaddingHorizontal = itemPaddingHorizontal;
		this.itemPaddingVertical = itemPaddingVertical;
		if (threadScroll){
			this.scrollMode = 2;
			// Only this path creates the gesture detector. Scroller touch handling depends on it.
			scroller.initGestures();
 			new Thread(scroller).start();
		}
 
		setItemListener(itemListener, defaultItem);
	    invalidate();
	}
	public void setItemListener(OnItemChangeListener itemListener ,int defaultItem){
		this.itemListener = itemListener;
		this.defaultItem = defaultItem;
	}
	/**
	 * Creates the scroller
	 */
	final void init(Context context) {
		// scrollingListener is a field initializer, so it is already assigned when the constructor
		// calls init().
		scroller = new WheelScroller(getContext(), scrollingListener);
	}

	/**
	 * Sets wheel scrolling listener
	 *
	 * @param scrollListener the listener
	 */
	public void setOnWheelScrollListener(OnWheelScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Set the the specified scrolling interpolator
	 *
	 * @param interpolator the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.setInterpolator(interpolator);
	}

	/**
	 * Gets view adapter
	 *
	 * @return the view adapter
	 */
	public WheelAdapter getViewAdapter() {
		return adapter;
	}

	// Scrolling listeners
	OnWheelScrollListener scrollListener;
	OnItemChangeListener itemListener;
	boolean scrollPerformed;
    int lastItem = 0;
	WheelScrollCallback scrollingListener = new WheelScrollHandler(this);
	// Adapter listener
	private DataSetObserver dataObserver = new WheelDataObserver(this);

	/**
	 * Sets the view adapter
	 *
	 * @param viewAdapter the view adapter
	 */
	public void setViewAdapter(WheelAdapter viewAdapter) {
		// The observer moves to the new adapter. refreshItems(true) drops cached views and the
		// offset.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = viewAdapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataObserver);
		}

		refreshItems(true);
	}
	//clear 为 true 时清空所有item
	public void refreshItems(boolean clear) {
		if (clear) {
			recycler.clearAll();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			this.scrollOffset = 0;
		}else if (itemsLayout != null) {
			// cache all items
			recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
		}

		invalidate();
	}

	/**
	 * Gets current value
	 *
	 * @return the current value
	 */
    public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Рассчитывает размеры view исходя из размера и отступов
	 *
	 * @param layout **/
	private int calculateHeight(LinearLayout layout) {
		// take item height from the first child
		if (layout != null && layout.getChildAt(0) != null) {
			cachedItemHeight = layout.getChildAt(0).getMeasuredHeight();
		}

		// For example, item height 60, 3 visible items and padding 20 give 160.
		int result = cachedItemHeight * visibleItems - itemPaddingVertical;

		// check against our minimum height
		result = Math.max(result, getSuggestedMinimumHeight());
		return result;
	}

	/**
	 * Gets height of wheel item
	 *
	 * @return the item height
	 */
	private int getItemHeight() {
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		}else if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			cachedItemHeight = itemsLayout.getChildAt(0).getHeight();
			return cachedItemHeight;
		}

		// This fallback needs visibleItems above 0.
		return getHeight() / visibleItems;
	}

	/**
	 * Calculates control width and measures the items layout
	 *
	 * @param widthSize the input layout width
	 * @param mode the width measure mode
	 * @return the calculated control width
	 */
	private int measureItems(int widthSize, int mode) {
		// Two passes. The first, unconstrained, finds the natural width. The second fixes children
		// to width minus both paddings. For example, natural width 100 with padding 10 gives a
		// view 120 wide and children 100 wide.
		itemsLayout.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// Initialize measurements
		itemsLayout.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(widthSize, android.view.View.MeasureSpec.UNSPECIFIED),
				android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));

		int measuredWidth = itemsLayout.getMeasuredWidth();
		int width = widthSize;

		if (mode != android.view.View.MeasureSpec.EXACTLY) {
			int maxWidth = measuredWidth + itemPaddingHorizontal * 2;
			maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
			if (mode == android.view.View.MeasureSpec.AT_MOST && widthSize < maxWidth) {
				width = widthSize;
			} else {
				width = maxWidth;
			}
		}
		
		itemsLayout.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(width
						- itemPaddingHorizontal * 2, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		return width;
	}

	/**
	 * Lays out the items layout
	 *
	 */
	private void layoutItems(int widthSize,int heightSize) {
		int width = widthSize;
		int height = heightSize;
 
		itemsLayout.layout(0, 0, width
				- itemPaddingHorizontal * 2, height);
	}

	/**
	 * 获取需要显示的item范围
	 *
	 * @return **/
	private ItemsRange getItemsRange() {
		if (getItemHeight() == 0) {
			return null;
		}

	
		int first = currentItem;
		int count = 1;

		// Adds one row above and one below until the rows cover the height. For example, height
		// 180 with 60 px items gives first = current - 1 and count = 3.
		while (count * getItemHeight() < getHeight()) {
			first--;
			count += 2; // top + bottom items
		}
		if (scrollOffset != 0) {
			if (scrollOffset > 0) {
				first--;
			}
			count++;

			// process empty items above the first or below the second
			int emptyItems = scrollOffset / getItemHeight();
			first -= emptyItems;
			count = (int) (Math.asin(emptyItems) + count);
		}
		return new ItemsRange(first, count);
	}

	/**
	 * 重新定位图片，并且更新范围,返回是否改变
	 *
	 * @return true 说明更新
	 */
	private boolean updateItems() {
		// Returns true when the first visible index changed or the child count differs from the
		// range, so recalculate() re-measures.
		ItemsRange range = getItemsRange();
		boolean isUpdated ;
		if (itemsLayout != null) {
			int first = recycler.recycleItems(itemsLayout, firstItem, range);
			isUpdated = firstItem != first;//改变了中间第一个，说明更新
			firstItem = first;
		} else {
			createItemsLayout();
			isUpdated =  true;
		}

		if (!isUpdated) {
			isUpdated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
		}

		// Prepends missing rows above the current first row, stopping at the first index without a
		// view.
		if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
			for (int i = firstItem - 1; i >= range.getFirst(); i--) {
				if (!addItemView(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.getFirst();
		}

		int first = firstItem;
		int count = itemsLayout.getChildCount();
		while (count < range.getCount()) {
			if (!addItemView(firstItem + count, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
			count++;
		}
		firstItem = first;
		return isUpdated;
	}

	/**
	 * Creates view if necessary and attaches it to the rotate view
	 *
	 * @param index the item index
	 * @param first true if this is the first view
	 */
	private boolean addItemView(int index, boolean first) {
		View view = getItemView(index);

		if (view != null) {
			if (first) {
				itemsLayout.addView(view, 0);
			} else {
				itemsLayout.addView(view);
			}

			return true;
		}

		return false;
	}

	/**
	 * Checks whether the adapter has items
	 *
	 * @param index the item index
	 * @return true if the adapter is set and not empty
	 */
	private boolean hasItems(int index) {
		if (adapter == null || adapter.getItemsCount() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Return the suitable item view from the recyle or create a new one
	 *
	 * @param index the item index
	 * @return the item view or null
	 */
	private View getItemView(int index) {
		View view;
		if (adapter == null || adapter.getItemsCount() == 0) {//无适配器就ret null
			view = null;
		} else {

			int count = adapter.getItemsCount();
			if (!hasItems(index)) {
				view = adapter.getEmptyItem(recycler.getEmptyItem(), itemsLayout);//调用适配器创建空的item
			} else {
				// Wraps into 0..count-1. For example, -1 with 10 items becomes 9.
				while (index < 0) {
					index += count;
				}
				index = index % count;
				view = adapter.getItem(index, recycler.getItem(), itemsLayout);//调用适配器创建对应的item
			}
		}

		return view;
	}

	/**
	 * 平移画布后绘制itemsLayout
	 *
	 * @param canvas the canvas for drawing
	 */
	private void drawItems(Canvas canvas) {
		// Centers currentItem's row. For example, current 5, first 4, item 60, height 180 give top
		// 0, and row 5 sits at 60..120.
		int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
		canvas.save();
		canvas.translate(itemPaddingHorizontal, -top + scrollOffset);

		itemsLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Recalculate wheel sizes
	 *
	 */
	private void recalculate() {
	 
		boolean needForceLayout = updateItems();
		if (needForceLayout) {
			measureItems(getWidth(), android.view.View.MeasureSpec.EXACTLY);
			layoutItems(getWidth(), getHeight());
		}
	}

	/**
	 * Draws the wheel view
	 *
	 * @param canvas the canvas for drawing
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
 
		// Draw the layout
		if (adapter != null && adapter.getItemsCount() > 0) {//确保有适配器，且里面已经有item
			recalculate();//更新item 的范围
			drawItems(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Lays out the internal items layout, since this view has no children of its own.
		layoutItems(right - left, bottom - top);
	}

	/**
	 * Measures view dimensions
	 *
	 * @param widthMeasureSpec the horizontal space requirements as imposed by
	 *            the parent
	 * @param heightMeasureSpec the vertical space requirements as imposed by
	 *            the parent
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width, height, textWidth;

		width = widthSize;
		height = heightSize;

		// Determine desired width:
		textWidth = width;
		// Fills the layout first so measureItems has rows to measure.
		fillItems();
		textWidth = measureItems(textWidth, widthMode);

		if (heightMode == android.view.View.MeasureSpec.EXACTLY) {
			// We were told how big to be
			height = heightSize;
		} else {
			// Measure the height
			int desired = calculateHeight(itemsLayout);
			if (heightMode == android.view.View.MeasureSpec.AT_MOST) {
				height = Math.min(desired, heightSize);
			} else {
				height = desired;
			}
		}

		setMeasuredDimension(textWidth, height);
	}

	/**
	 * 创建itemsLayout
	 *
	 */
	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * 为layout 附加view
	 *
	 */
	private void fillItems() {
		if (itemsLayout != null) {
			// cache all items
			recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
		} else {
			createItemsLayout();
		}
		int first = currentItem;
		int last = currentItem;

		int bound = visibleItems / 2;
		// Rows are prepended from the highest index down, so the layout ends up in ascending
		// order. With 3 visible items it holds current-1..current+1.
		for (int i = last+bound; i >= first-bound; i--) {
			if (addItemView(i, true)){
				this.firstItem = i;
			}
		}
	}

	/**移动时禁止父控件拦截touch事件
	 * Handles Touch event
	 *
	 * @param event the motion event see MotionEvent.action
	 * @return the touch event result see View.action
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getViewAdapter() == null) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (!scrolling) {
					// process on item click
					int offset = (int) event.getY() - getHeight() / 2;
					if (offset > 0) {
						offset += getItemHeight() / 2;
					} else {
						offset -= getItemHeight() / 2;
					}
				}
				break;

			// Keeps parents from stealing a vertical drag. This case falls through to default.
			case MotionEvent.ACTION_MOVE:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			default:
				break;
		}
		return scroller.onTouchEvent(event);
	}

	public void scrollItems(int items,int duration) {
		int itemHeight = getItemHeight();
		// Subtracts the current offset so the wheel lands on an item boundary. For example, 3
		// items of 60 px with offset 20 scroll 160.
		int distance = items*itemHeight - this.scrollOffset;
        scroller.scroll(distance,duration);
	}
	public void setCurrentItem(int index ) {
		setCurrentItem(index, false);

	}
	/**
	 * Every full item height of offset moves currentItem one step the other way. A remainder over
	 * half an item rounds to the next item. For example, item 60 and offset 100 give current - 2
	 * and a leftover offset of -20. The adapter must be non-null.
	 */
	final void doScroll(int delta) {
		scrollOffset += delta;
		int itemHeight = getItemHeight();
		int count = scrollOffset / itemHeight;
		int expectItem = currentItem - count;
		int expectCount = adapter.getItemsCount();

		int fixPos = scrollOffset % itemHeight;
		if (Math.abs(fixPos) <= itemHeight / 2) {
			fixPos = 0;
		}
		if (expectCount > 0) {

			if (fixPos > 0) {
				expectItem--;
				count++;
			} else if (fixPos < 0) {
				expectItem++;
				count--;
			}
			// fix position
			while (expectItem < 0) {
				expectItem += expectCount;
			}
			expectItem = expectItem % expectCount;
		} else if (expectItem < 0) {
			count = currentItem;
			expectItem = 0;
		} else if (expectItem >= expectCount) {
			count = currentItem - expectCount + 1;
			expectItem = expectCount - 1;
		} else if ((expectItem > 0) && (fixPos > 0)) {
			expectItem--;
			count++;
		} else if ((expectItem < expectCount - 1) && (fixPos < 0)) {
			expectItem++;
			count--;
		}
		// The non-animated setCurrentItem zeroes scrollOffset, so the offset is saved and the
		// leftover applied afterwards.
		int offset = scrollOffset;
		if (expectItem != currentItem) {
			setCurrentItem(expectItem, false);
		} else {
			postInvalidate();
		}
		scrollOffset = offset - count*itemHeight;
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}
	/**
	 * Out-of-range indices wrap. For example, 12 with 10 items becomes 2, and -1 becomes 9.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = adapter.getItemsCount();

		if (index < 0 || index >= itemCount) {
			while(index < 0){
				index += itemCount;
			}
			index = index % itemCount;
		}

		if (index != currentItem) {
			if (animated) {
				int distance = index - currentItem;
				// This is the distance going the other way around. For example, 10 items from 1 to
				// 8 give 3 instead of 7, so the wheel scrolls by -3.
				int backDistance = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);

				if (backDistance < Math.abs(distance)) {
					if (index >= currentItem) {
						distance = -backDistance;
					} else {
						distance = backDistance;
					}
				} else {
					distance = index - currentItem;
				}
				scrollItems(distance,0);
			} else {
				scrollOffset = 0;

				this.currentItem = index;
				postInvalidate();
	
			}
		}
	}

	/**
	 * Start current thread and scroller
	 */
	public void initScroll(int index,int duration) {
		// Each call stops the previous scroller thread, then creates a new scroller and thread.
		// stopRunning() and stopScrolling() reach only the most recent one.
		stopRunning();
		scroller = new WheelScroller(getContext(), scrollingListener);
    	new Thread(scroller).start();
		setInterpolator(new LinearInterpolator());
    	scrollMode = 1;
    	scrollItems(index,duration);
	}
	/**
	 * Stop wheel.
	 */
	public void stopScrolling() {
		// Forcing the Scroller finished lets the thread run its two-phase finish on its next tick.
		scroller.stopAnimation();
	}

	/**
	 * Stop current thread
	 */
	public void stopRunning() {
    	// The notify wakes a run() blocked in wait() so it sees running false and exits.
    	scroller.running = false;
		synchronized (scroller) {
            scroller.notify();
		}
	}

}
