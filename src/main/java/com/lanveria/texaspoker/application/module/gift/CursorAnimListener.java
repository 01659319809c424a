package com.lanveria.texaspoker.application.module.gift;

import android.widget.TextView;

import com.lanveria.texaspoker.core.R;
import com.nineoldandroids.animation.Animator;

/** When the cursor arrives: the old category's name turns grey, the new one's white. */
class CursorAnimListener implements Animator.AnimatorListener {
	private static final int NORMAL_COLOR = 0xffa09f9f;
	private static final int SELECTED_COLOR = 0xffffffff;
	private final CusGiftCatelog catelogView;
	private final int fromIndex;
	private final int toIndex;

	CursorAnimListener(CusGiftCatelog catelogView, int fromIndex, int toIndex) {
		this.catelogView = catelogView;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	private void setColor(int index, int color) {
		if (index >= 0 && index < catelogView.catelogViews.size()) {
			TextView tv = (TextView) catelogView.catelogViews.get(index).findViewById(R.id.tv_catelog_name);
			if (tv != null) {
				tv.setTextColor(color);
			}
		}
	}

	public void onAnimationStart(Animator animation) {
	}

	public void onAnimationEnd(Animator animation) {
		setColor(fromIndex, NORMAL_COLOR);
		setColor(toIndex, SELECTED_COLOR);
		catelogView.lastSelectedIndex = toIndex;
		catelogView.clickEnabled = true;
	}

	public void onAnimationCancel(Animator animation) {
		catelogView.clickEnabled = true;
	}

	public void onAnimationRepeat(Animator animation) {
	}
}
