package com.lanveria.texaspoker.application.widget;

import com.lanveria.texaspoker.application.data.LoadingData;

/**
 * Drives a LoadingImg: every 30 ms the progress grows (faster once loading has finished, which
 * onDraw caps) and the shine offset moves on, then the view is redrawn. It ends when the view has
 * left its window or a little after loading finished.
 */
public class LoadingThread extends Thread {
	private static final long FRAME_MILLIS = 30L;
	final LoadingImg view;

	public LoadingThread(LoadingImg view) {
		this.view = view;
	}

	@Override
	public void run() {
		boolean attached = false;
		int finishedFrames = 0;
		while (true) {
			if (view.isAttachedToWindow()) {
				attached = true;
			} else if (attached) {
				return;
			}
			LoadingData data = view.dataStore;
			if (data != null) {
				boolean finished = LoadingData.getInstance().loadFinished;
				data.setProgress(data.getProgress() + (finished ? 12 : 2));
				if (finished && ++finishedFrames > 60) {
					view.postInvalidate();
					return;
				}
			}
			synchronized (view.syncLock) {
				view.scrollOffset += 3;
			}
			view.postInvalidate();
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
