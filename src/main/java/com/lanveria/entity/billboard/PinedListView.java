/*
 * An ExpandableListView that keeps the current group's header pinned over the top of the list.
 * setAdapter requires a GroupAdapter, which reports a header state for each group and child
 * position, binds the header view, and records whether each group is expanded. onMeasure sizes the
 * header, and both onLayout and onScroll find the group and child of the first visible row and
 * pass them to updateHeader, which hides, pins or pushes up and fades the header. dispatchDraw
 * paints the header after the rows, and dispatchTouchEvent consumes touches on it, toggling the
 * group on a tap. Nothing is pinned until setHeaderView is called.
 */
package com.lanveria.entity.billboard;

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

import com.lanveria.common.utils.DimenUtil;
import com.umeng.analytics.MobclickAgent;

public class PinedListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Full opacity, used when the header is not being pushed off.
	 */
	private static final int MAX_ALPHA = 255;
	private GroupAdapter groupAdapter;
	/**
	 * Starts at -1 so that the first onLayout always lays out the header.
	 */
	private int lastState = -1;
	/**
	 * Set by updateHeader, and read by dispatchDraw and dispatchTouchEvent.
	 */
	private boolean headerVisible;
	/**
	 * headerWidth and headerHeight come from onMeasure and bound both the header's layout and its
	 * touch area.
	 */
	private int headerWidth;
	private int headerHeight;
	/**
	 * Position of the last down or move event. The offset checked on up is measured from there.
	 */
	private float downX;
	private float downY;
	private View headerView;
	private Activity activity;
	
	public PinedListView(Context context) {
		super(context);
		init();
	}

	public PinedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinedListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The view is its own listener, so setting another scroll or group-click listener from
		// outside stops scroll-driven header updates or the adapter's expand-state bookkeeping.
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	// 點選固定標題時切換群組的展開狀態
	private void toggleGroup() {
		// Toggles the group of the first visible row, which is the one the header shows, using the
		// adapter's recorded state (1 means expanded). setSelectedGroup then scrolls that group to
		// the top.
		if (groupAdapter != null) {
			int firstPosition = getFirstVisiblePosition();
			long pos = getExpandableListPosition(firstPosition);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			int state = groupAdapter.getGroupState(groupPos);
			if (state == 1) {
				collapseGroup(groupPos);
				groupAdapter.setGroupState(groupPos, 0);
			} else {
				expandGroup(groupPos);
				groupAdapter.setGroupState(groupPos, 1);
			}
			setSelectedGroup(groupPos);
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so that the header sits on top of them.
		if (headerVisible)
			drawChild(canvas, headerView, getDrawingTime());
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				downX = ev.getX();
				downY = ev.getY();
				// Down and move events inside the header rectangle, measured from the view's
				// top-left corner, are consumed so the list underneath does not react.
				if (downX <= headerWidth && downY <= headerHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - downX);
				float offsetY = Math.abs(y - downY);
				// An up event counts as a tap on the header only if it lands inside the header and
				// has moved no more than the header's size since the last down or move.
				if (x <= headerWidth && y <= headerHeight
						&& offsetX <= headerWidth && offsetY <= headerHeight) {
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

	public void setHeaderView(View view) {
		headerView = view;
		// 初始化寬高
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		if (headerView != null) {
			// The fading edge is turned off while a header covers the top.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/**
	 * 更新固定的群組標題
	 * 
	 * @param groupPos
	 *            目前第一個可見項目所屬群組的索引
	 * @param childPos
	 *            目前第一個可見項目在群組內的索引
	 */
	public void updateHeader(int groupPos, int childPos) {
		if (headerView != null && groupAdapter != null) {
			// With no groups, the method returns and leaves headerVisible unchanged.
			if (((ExpandableListAdapter) groupAdapter).getGroupCount() == 0)
				return;
			// State 0 hides the header, 1 pins it at the top at full alpha, and 2 pushes it up and
			// fades it as the next group arrives.
			int state = groupAdapter.getHeaderState(groupPos, childPos);
			switch (state) {
			case 0:
				headerVisible = false;
				break;
			case 1:
				groupAdapter.bindHeader(headerView, groupPos, childPos, 255);
				// The header is laid out again only when it has moved, which avoids a layout on
				// every scroll.
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				DimenUtil.adjustHeaderText((TextView) headerView
                        .findViewById(R.id.header_text));
				headerVisible = true;
				break;
			case 2:
				int offset = 0;
				int alpha = MAX_ALPHA;
				// Example: with headerHeight 60 and the first row ending at 45, offset is -15 and
				// alpha is 255*45/60, which integer division makes 191.
				int bottom = getChildAt(0).getBottom();
				// This local variable shadows the field and uses the header's laid-out height
				// rather than its measured height.
				int headerHeight = headerView.getHeight();
				if (bottom < headerHeight) {
					offset = bottom - headerHeight;
					alpha = MAX_ALPHA * (headerHeight + offset) / headerHeight;
				}
				groupAdapter.bindHeader(headerView, groupPos, childPos, alpha);
				if (headerView.getTop() != offset) {
					headerView.layout(0, offset, headerWidth, headerHeight
							+ offset);
				}
				headerVisible = true;
				break;
			}
		}
	}

	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
        // Expand and collapse are driven by the adapter's recorded state rather than by the list's
        // own. Expanding groups 0 to 2 also sends a Umeng analytics event when an activity has
        // been set.
        if(groupAdapter.getGroupState(groupPosition) == 0)
        {
            groupAdapter.setGroupState(groupPosition,1);
            parent.expandGroup(groupPosition);
            parent.setSelectedGroup(groupPosition);

            if(activity != null){
            switch (groupPosition){
                case 0:
                    MobclickAgent.onEvent(activity, "btn_paixing_achievement", "展开牌型成就");
                    break;
                case 1:
                    MobclickAgent.onEvent(activity, "btn_property_achievement", "展开资产成就");
                    break;
                case 2:
                    MobclickAgent.onEvent(activity, "btn_zonghe_achievement", "展开综合成就");
                    break;
            }
            }
        }
        else if (groupAdapter.getGroupState(groupPosition) == 1)
        {
            groupAdapter.setGroupState(groupPosition,0);
            parent.collapseGroup(groupPosition);
        }
		// Returning true consumes the click, so ExpandableListView does not toggle the group a
		// second time.
		return true;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (groupAdapter != null) {
			int firstVisiblePos = getFirstVisiblePosition();
			// The header is laid out again whenever the header state changes.
			if (getCount() >= 1) {
				long pos = getExpandableListPosition(firstVisiblePos);
				int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
				int childPosition = ExpandableListView.getPackedPositionChild(pos);

				if (headerView != null && groupAdapter != null) {
					int state = groupAdapter.getHeaderState(groupPosition,
							childPosition);
					// The header is moved back to the origin only when the state changes, and
					// updateHeader then sets its final offset.
					if (state != lastState) {
						lastState = state;
						headerView.layout(0, 0, headerWidth, headerHeight);
					}
				}
				updateHeader(groupPosition, childPosition);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a list child, so it is measured here by hand, and its size drives
			// layout, drawing and hit-testing.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (groupAdapter != null) {
			// With no items there is no first visible row to map to a group.
			if (totalItemCount < 1)
				return;

			long pos = getExpandableListPosition(firstVisibleItem);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);

			updateHeader(groupPos, childPos);
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that is not a GroupAdapter makes this cast throw a ClassCastException.
		groupAdapter = (GroupAdapter) adapter;
	}

    public void setActivity(Activity activity) {
        // The activity is used only as the context for the analytics events in onGroupClick.
        this.activity = activity;
    }

}
