/*
 * An expandable list that keeps a group header pinned over its rows. On each scroll and layout it
 * finds the group and child of the first visible row and asks the adapter for a header state.
 * Depending on that state it hides the header, pins it at the top, or slides it up and fades it as
 * the next group arrives. The header view is measured in onMeasure but never added as a child;
 * dispatchDraw paints it after the rows. Touches inside the header's rectangle are consumed, and a
 * release there toggles the group under it. The adapter must be a BillboardGroupAdapter, which
 * also stores each group's expanded flag (1 expanded, 0 collapsed).
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

public class PinedListView extends ExpandableListView implements
		ExpandableListView.OnGroupClickListener, AbsListView.OnScrollListener {

	private static final int OPAQUE = 255;
	private View headerView;
	private BillboardGroupAdapter groupAdapter;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Last header state seen by onLayout. Starting at -1 makes the first state the adapter reports
	 * count as a change, so the header gets laid out at full size.
	 */
	private int headerState = -1;
	/**
	 * Gates both drawing the header and intercepting touches on it.
	 */
	private boolean headerVisible;
	private Activity activity;

	private float downX;
	private float downY;

	public PinedListView(Context context) {
		super(context);
		init();
	}

	public PinedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PinedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	private void toggleGroup() {
		if (groupAdapter != null) {
			// Uses the first visible flat position, so the group toggled is the one shown under
			// the pinned header. Afterwards it is re-selected so the list jumps to that group's
			// row.
			long position = getExpandableListPosition(getFirstVisiblePosition());

			int groupPos = getPackedPositionGroup(position);
			// Only state 1 collapses; any other stored value leads to the expand branch.
			if (groupAdapter.getGroupState(groupPos) == 1) {
				collapseGroup(groupPos);
				groupAdapter.setGroupState(groupPos, 0);
			} else {
				expandGroup(groupPos);
				groupAdapter.setGroupState(groupPos, 1);
			}

			setSelectedGroup(groupPos);
		}
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter type fails this cast, so the header logic only works with
		// BillboardGroupAdapter.
		groupAdapter = (BillboardGroupAdapter) adapter;
	}

	/**
	 * 设置headerView
	 * 
	 * @param headerView
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		// These layout params give measureChild in onMeasure a width and height to measure
		// against. The following requestLayout leads to that onMeasure, where headerWidth and
		// headerHeight are taken.
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (this.headerView != null) {
			// With the fading edge at zero, edge shading is not drawn across the rows the pinned
			// header covers.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after super so the header paints above the rows it overlaps.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// MOVE also overwrites these, so on release dx and dy compare against the last
				// move, not the first press.
				downX = ev.getX();
				downY = ev.getY();
				// 触摸落在悬停头部区域内，拦截事件
				if (downX <= headerWidth && downY <= headerHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float upX = ev.getX();
				float upY = ev.getY();
				float dx = Math.abs(upX - downX);
				float dy = Math.abs(upY - downY);
				// 在悬停头部区域内抬起时切换分组展开状态，并拦截事件
				if (upX <= headerWidth && upY <= headerHeight
						&& dx <= headerWidth && dy <= headerHeight) {
					if (headerView != null) {
						toggleGroup();
					}
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据界面上滑动的第一个元素来更新group header view
	 * 
	 * @param groupPos
	 */
	public void updateHeader(int groupPos, int childPos) {
		// Adapter states: 0 hides the header, 1 pins it fully opaque at the top, 2 pushes it up
		// and fades it. Other values leave headerVisible unchanged.
		if (headerView != null && groupAdapter != null
				&& ((ExpandableListAdapter) groupAdapter).getGroupCount() != 0) {
			switch (groupAdapter.getHeaderState(groupPos, childPos)) {
			case 0:
				headerVisible = false;
				break;
			case 1:
				groupAdapter.configureHeader(headerView, groupPos, childPos, OPAQUE);
				// Re-layout only when the header has moved, avoiding a layout pass on every scroll
				// event.
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				// The header layout is expected to contain achievement_head_title.
				DisplayUtil.applyTextStyle((TextView) headerView
						.findViewById(R.id.achievement_head_title));
				headerVisible = true;
				break;
			case 2:
				View firstView = getChildAt(0);
				int top = firstView.getBottom();
				int height = headerView.getHeight();
				int y = 0;
				int alpha = OPAQUE;
				// 第一个元素即将滑出界面
				if (top < height) {
					y = top - height;
					alpha = OPAQUE * (height + y) / height;
				}
				groupAdapter.configureHeader(headerView, groupPos, childPos, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, y + height);
				}
				headerVisible = true;
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recomputed after every layout so the header matches after expand, collapse or data
		// changes. On a state change the header is reset to full size at the origin, which clears
		// the offset left by state 2.
		if (groupAdapter != null && getCount() >= 1) {
			long pos = getExpandableListPosition(getFirstVisiblePosition());
			int groupPos = getPackedPositionGroup(pos);
			int childPos = getPackedPositionChild(pos);
			if (headerView != null && groupAdapter != null) {
				int state = groupAdapter.getHeaderState(groupPos, childPos);
				if (state != headerState) {
					headerState = state;
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
			}
			updateHeader(groupPos, childPos);
		}

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true below stops the list's default expand/collapse, so only this code and the
		// adapter's flag decide the state. Values other than 0 and 1 do nothing.
		if (groupAdapter.getGroupState(groupPosition) == 0) {
			groupAdapter.setGroupState(groupPosition, 1);
			parent.expandGroup(groupPosition);
			parent.setSelectedGroup(groupPosition);
			if (activity != null) {
				// Analytics events are sent only when an activity was supplied, and only for group
				// indices 0 to 2.
				switch (groupPosition) {
				case 0:
					MobclickAgent.onEvent(activity, "btn_paixing_achievement",
							"展开牌型成就");
					break;
				case 1:
					MobclickAgent.onEvent(activity,
							"btn_property_achievement", "展开资产成就");
					break;
				case 2:
					MobclickAgent.onEvent(activity, "btn_zonghe_achievement",
							"展开综合成就");
					break;

				default:
					break;
				}
			}
		} else if (groupAdapter.getGroupState(groupPosition) == 1) {
			groupAdapter.setGroupState(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (groupAdapter != null && totalItemCount >= 1) {
			// firstVisibleItem is a flat position; it is converted into the packed group and child
			// that the adapter expects.
			long pos = getExpandableListPosition(firstVisibleItem);
			int groupPos = getPackedPositionGroup(pos);
			int childPos = getPackedPositionChild(pos);
			updateHeader(groupPos, childPos);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The activity is only used as the analytics context in onGroupClick.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
