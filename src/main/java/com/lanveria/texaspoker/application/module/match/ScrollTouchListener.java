package com.lanveria.texaspoker.application.module.match;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Follows the SNG strip while it is dragged and moves the small scroll thumb under it in
 * proportion. The touch is never consumed, so the strip scrolls as usual.
 */
class ScrollTouchListener implements View.OnTouchListener {
	final NewMatchActivity activity;

	ScrollTouchListener(NewMatchActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int content = v.getWidth();
		if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
			content = ((ViewGroup) v).getChildAt(0).getWidth();
		}
		if (content > 0 && activity.scrollBg2 != null && activity.scrollBg2.getLayoutParams() != null) {
			int bar = activity.scrollBg2.getLayoutParams().width;
			int margin = (int) (v.getScrollX() / (float) content * bar + 0.5f);
			if (margin > bar - activity.scrollWidth) {
				margin = bar - activity.scrollWidth;
			}
			activity.setScrollLeftMargin(margin < 0 ? 0 : margin);
		}
		return false;
	}
}
