package com.lanveria.texaspoker.application.widget;

/**
 * Loads the second page of plain text into the view that flips in next.
 */
public class FlipFirstTask implements Runnable {
	final MultilineVerticalFlipView view;

	public FlipFirstTask(MultilineVerticalFlipView view, Object data) {
		this.view = view;
	}

	public void post(long delay) {
		view.postDelayed(this, delay);
	}

	@Override
	public void run() {
		if (view.plainTextViewB != null) {
			view.plainTextViewB.setText(view.secondText);
		}
	}
}
