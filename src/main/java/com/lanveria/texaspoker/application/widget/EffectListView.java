package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list of item views (match cards) that settles with one item in the middle. The
 * middle item is drawn full size and the others smaller; it is reported as selected, and the
 * scroll listener is told its position whenever it changes. A tap on an item makes it the
 * clicked item and tells the click listener.
 */
public class EffectListView extends HorizontalScrollView {

	/** Told of the position of the item in the middle while the list scrolls. */
	public interface OnMScrollListener {
		void onScroll(int position);
	}

	/** Told when an item settles in the middle. */
	public interface OnItemSelecteListener {
		void onItemSelected(View view, int position);
	}

	/** Told when an item is tapped. */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private static final float SIDE_SCALE = 0.85f;
	private LinearLayout container;
	private final List<View> items = new ArrayList<View>();
	private OnMScrollListener scrollListener;
	private OnItemSelecteListener selectListener;
	private OnItemClickListener clickListener;
	private View clickItem;
	private int centerPosition = -1;
	private int pendingSelection = -1;
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			settleOnCenter();
		}
	};

	public EffectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Replaces the items and brings the item at selected into the middle. */
	public void setItems(List<View> views, int selected) {
		container.removeAllViews();
		items.clear();
		centerPosition = -1;
		clickItem = null;
		for (int i = 0; i < views.size(); i++) {
			final View item = views.get(i);
			final int position = i;
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem = item;
					scrollToItem(position, true);
					if (clickListener != null) {
						clickListener.onItemClick(item, position);
					}
				}
			});
			items.add(item);
			container.addView(item);
		}
		pendingSelection = selected;
		requestLayout();
	}

	public View getClickItem() {
		return clickItem;
	}

	public void setOnMScrollListener(OnMScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setOnItemSelecteListener(OnItemSelecteListener listener) {
		this.selectListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Side padding lets the first and last items reach the middle
		if (!items.isEmpty()) {
			int pad = Math.max(0, (getWidth() - items.get(0).getWidth()) / 2);
			if (container.getPaddingLeft() != pad) {
				container.setPadding(pad, 0, pad, 0);
				return;
			}
		}
		if (pendingSelection >= 0 && !items.isEmpty() && getWidth() > 0) {
			int selection = Math.min(pendingSelection, items.size() - 1);
			pendingSelection = -1;
			scrollToItem(selection, false);
		}
		applyEffect();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		applyEffect();
		removeCallbacks(settle);
		postDelayed(settle, 150);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(settle);
			postDelayed(settle, 150);
		}
		return handled;
	}

	private int findCenterPosition() {
		int center = getScrollX() + getWidth() / 2;
		int best = -1;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			int itemCenter = container.getLeft() + item.getLeft() + item.getWidth() / 2;
			int distance = Math.abs(itemCenter - center);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		return best;
	}

	private void applyEffect() {
		int center = getScrollX() + getWidth() / 2;
		for (View item : items) {
			int itemCenter = container.getLeft() + item.getLeft() + item.getWidth() / 2;
			float distance = Math.min(1f, Math.abs(itemCenter - center) / (float) Math.max(1, item.getWidth()));
			float scale = 1f - (1f - SIDE_SCALE) * distance;
			item.setScaleX(scale);
			item.setScaleY(scale);
		}
		int position = findCenterPosition();
		if (position >= 0 && position != centerPosition) {
			centerPosition = position;
			if (scrollListener != null) {
				scrollListener.onScroll(position);
			}
		}
	}

	private void settleOnCenter() {
		int position = findCenterPosition();
		if (position >= 0) {
			scrollToItem(position, true);
		}
	}

	private void scrollToItem(int position, boolean smooth) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		View item = items.get(position);
		int x = container.getLeft() + item.getLeft() + item.getWidth() / 2 - getWidth() / 2;
		if (x != getScrollX()) {
			if (smooth) {
				smoothScrollTo(x, 0);
			} else {
				scrollTo(x, 0);
			}
		}
		if (selectListener != null) {
			selectListener.onItemSelected(item, position);
		}
	}
}
