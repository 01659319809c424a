package com.lanveria.texaspoker.application.data;

/**
 * Progress of the loading bar (in pixels) and whether loading is finished.
 */
public class LoadingData {

	private static LoadingData instance;

	public static synchronized LoadingData getInstance() {
		if (instance == null)
			instance = new LoadingData();
		return instance;
	}

	public boolean loadFinished;
	private int progress;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
