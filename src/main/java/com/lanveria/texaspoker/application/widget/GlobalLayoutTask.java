package com.lanveria.texaspoker.application.widget;

import android.view.ViewTreeObserver;

/**
 * Once the SimilarGifView is laid out, sets its frame size and starts the frame animation; it
 * runs only once.
 */
public class GlobalLayoutTask implements ViewTreeObserver.OnGlobalLayoutListener {
	final SimilarGifView view;
	final int resId;
	final int height;
	final int width;
	final int frameWidth;
	final boolean isLast;
	final int delay;

	public GlobalLayoutTask(SimilarGifView view, int resId, int height, int width, int frameWidth, int frameHeight, boolean isLast, int delay) {
		this.view = view;
		this.resId = resId;
		this.height = height;
		this.width = width;
		this.frameWidth = frameWidth;
		this.isLast = isLast;
		this.delay = delay;
	}

	@Override
	public void onGlobalLayout() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (view.getLayoutParams() == null) {
			return;
		}
		view.applySize(resId, height, width, frameWidth);
		view.startAnimation(0, delay > 0 ? delay : 100, isLast);
	}
}
