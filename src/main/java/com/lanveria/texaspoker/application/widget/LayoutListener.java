package com.lanveria.texaspoker.application.widget;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * After the first layout of a MultilineVerticalFlipView, measures the text area (the view less
 * the horizontal padding) and starts the plain (STYLE_A) or styled (STYLE_B) show.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MultilineVerticalFlipView view;

	public LayoutListener(MultilineVerticalFlipView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (view.initCount > 0) {
			return;
		}
		view.initCount++;
		view.viewWidth = view.getWidth();
		view.viewHeight = view.getHeight();
		view.containerWidth = view.viewWidth - 2 * view.paddingX;
		view.containerHeight = view.viewHeight;
		view.layoutParams = new RelativeLayout.LayoutParams(view.containerWidth, view.containerHeight);
		view.layoutParams.leftMargin = view.paddingX;
		if (view.style == MultilineVerticalFlipView.STYLE_B) {
			view.startSuperFlip();
		} else {
			view.startFlip();
		}
	}
}
