package com.lanveria.texaspoker.application.widget;

/**
 * Advances a SimilarGifView by one frame: entering, the strip moves one frame width to the right
 * until it reaches 0 (then it loops, or stays when isLast); leaving, it moves left until it is
 * gone, which finishes the view. onDraw reposts the task after the frame delay.
 */
public class FrameTask implements Runnable {
	final SimilarGifView view;
	int index;
	final int delay;
	final boolean isLast;

	public FrameTask(SimilarGifView view, int index, int delay, boolean isLast) {
		this.view = view;
		this.index = index;
		this.delay = delay;
		this.isLast = isLast;
	}

	@Override
	public void run() {
		if (view.cancelled) {
			view.finished = true;
			view.invalidate();
			return;
		}
		if (view.frameWidth <= 0) {
			view.invalidate();
			return;
		}
		index++;
		if (!view.exiting) {
			view.left += view.frameWidth;
			if (view.left > 0) {
				if (isLast) {
					// stays on the last frame
					view.left = 0;
					view.pause();
				} else {
					view.left = -view.clippedWidth + view.frameWidth;
				}
			}
		} else {
			view.left -= view.frameWidth;
			if (view.left <= -view.clippedWidth) {
				view.finished = true;
			}
		}
		view.invalidate();
	}
}
