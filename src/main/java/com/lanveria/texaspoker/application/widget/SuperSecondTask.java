package com.lanveria.texaspoker.application.widget;

/**
 * Ends a single-page show once its show time is over.
 */
public class SuperSecondTask implements Runnable {
	final MultilineVerticalFlipView view;

	public SuperSecondTask(MultilineVerticalFlipView view, Object data) {
		this.view = view;
	}

	public void post(long delay) {
		view.postDelayed(this, delay);
	}

	@Override
	public void run() {
		if (view.showEndListener != null) {
			view.showEndListener.onShowEnd();
		}
	}
}
