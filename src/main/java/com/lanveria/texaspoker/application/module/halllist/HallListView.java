/*
 * A ListView with a pull-down search header whose offset follows the finger and springs back.
 * While the first row is visible, moves change the header offset by half the finger distance. On
 * release, springBackHeader animates any offset beyond headerHeight back down through the
 * Scroller, and computeScroll applies it frame by frame. The static savedHeaderOffset keeps the
 * released offset, capped at headerHeight, so setSearchText can restore it when the text is
 * cleared.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

public class HallListView extends ListView {

    private final static int SCROLL_DURATION = 300;
    static int collapsedHeight;
    EditText searchEdit;
    LinearLayout emptyLayout;
    View.OnTouchListener touchListener;
    HallListActivity hallActivity;
    int headerHeight;
    private static int savedHeaderOffset;
    /**
     * -1 means no reference point; the next event sets one, so its move delta is zero.
     */
    private float lastTouchY = -1;
    private HallListHeader headerView;
    private Scroller mScroller;
    private GestureDetector gestureDetector;

    private ImageView searchDeleteButton;
    RelativeLayout headerContentLayout;

    public HallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HallListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The context must be a HallListActivity, or this cast throws.
        hallActivity = (HallListActivity) context;
        headerView = new HallListHeader(this, context);

        gestureDetector = new GestureDetector(new PullGestureListener());
        gestureDetector.setIsLongpressEnabled(false);

        mScroller = new Scroller(context, new DecelerateInterpolator());

        headerContentLayout = (RelativeLayout) headerView.findViewById(R.id.listview_header_content);
        searchEdit = (EditText) headerView.findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchDeleteButton = (ImageView) headerView.findViewById(R.id.search_delete);
        searchDeleteButton.setOnClickListener(new SearchDeleteClickListener(this));
        searchDeleteButton.setOnTouchListener(TouchFeedback.getTouchListener());

        addHeaderView(headerView);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    /**
     * Jumps to row 0 each time so the growing header stays at the top.
     */
    private void moveHeader(float offset) {
        headerView.setOffset((int) offset + headerView.getOffset());
        setSelection(0); // scroll to top each time
    }

    private void springBackHeader() {
        int curOffset = headerView.getOffset();
        if (curOffset == 0) {
            savedHeaderOffset = 0;
            return;
        }
        // With headerHeight 100, releasing at 160 saves 100 and scrolls from 160 down by 60 over
        // 300 ms; releasing at 60 saves 60 and leaves the header in place.
        savedHeaderOffset = curOffset > headerHeight ? headerHeight : curOffset;
        if (curOffset > headerHeight) {
            int destOffset = curOffset > headerHeight ? headerHeight : 0;
            mScroller.startScroll(0, curOffset, 0, destOffset - curOffset, SCROLL_DURATION);
            invalidate();
        }
    }

    public void setSearchText(String searchText) {
        if (searchText == null) {
            searchText = "";
        }
        // Non-empty text opens the header fully; empty or null text restores the offset saved at
        // the last release.
        if (!"".equals(searchText)) {
            headerView.setOffset(headerHeight);
        } else {
        	headerView.setOffset(savedHeaderOffset);
        }
        searchEdit.setText(searchText);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current y into the header offset and
        // schedules another frame.
        if (mScroller.computeScrollOffset()) {
            headerView.setOffset(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 捕获触摸事件处理中可能抛出的 IllegalArgumentException
        boolean result = false;
        try {
             // Because of the short-circuit, the detector sees the event only when the list's own
             // check returns true; an IllegalArgumentException yields false.
             result = super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
         } catch (IllegalArgumentException e) {
             e.printStackTrace();
         }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getRawY();
            break;
        // Another finger going down or up resets the reference so the next move does not jump by
        // the distance between fingers.
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            lastTouchY = -1;
            break;
        case MotionEvent.ACTION_MOVE:
            final float deltaY = event.getRawY() - lastTouchY;
            lastTouchY = event.getRawY();
            // Only at the top of the list, and only when the header is already open or the finger
            // moves down; a 40 px drag changes the offset by 20.
            if (getFirstVisiblePosition() == 0 && (headerView.getOffset() > 0 || deltaY > 0)) {
                moveHeader(deltaY / 2);
            }
            break;
        // Up, cancel and other actions end the drag: at the top the header springs back, otherwise
        // the saved offset is cleared.
        default:
            lastTouchY = -1;
            if (getFirstVisiblePosition() == 0) {
                springBackHeader();
            } else {
                savedHeaderOffset = 0;
            }
            break;
        }
        return super.onTouchEvent(event);
    }

}
