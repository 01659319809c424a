package com.lanveria.texaspoker.application.widget;

/**
 * Puts the next entry into the VerticalFlipView's incoming text and moves the list on by one,
 * so the following flip shows the entry after it.
 */
public class FlipTextHandler implements Runnable {
	final VerticalFlipView view;

	public FlipTextHandler(VerticalFlipView view, int what, Object data) {
		this.view = view;
	}

	public void post(long delay) {
		view.postDelayed(this, delay);
	}

	@Override
	public void run() {
		if (view.contentList == null || view.contentList.size() < 2 || view.secondTextView == null) {
			return;
		}
		view.secondTextView.setText(view.nextText);
		int size = view.contentList.size();
		view.currentIndex = (view.currentIndex + 1) % size;
		view.currentText = view.nextText;
		view.nextText = view.contentList.get((view.currentIndex + 1) % size);
	}
}
