package com.lanveria.texaspoker.application.widget;

/**
 * Loads the second page of styled text into the view that flips in next.
 */
public class SuperFirstTask implements Runnable {
	final MultilineVerticalFlipView view;

	public SuperFirstTask(MultilineVerticalFlipView view, Object data) {
		this.view = view;
	}

	public void post(long delay) {
		view.postDelayed(this, delay);
	}

	@Override
	public void run() {
		if (view.superTextViewB == null) {
			return;
		}
		view.superTextViewB.setWholeText(view.secondText);
		view.superTextViewB.setWholeColor(view.secondColor);
		view.superTextViewB.setWholeSize(view.secondSize);
		view.superTextViewB.refresh();
	}
}
