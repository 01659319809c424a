package com.lanveria.texaspoker.application.module.op;

/**
 * Runs the splash preload while the HTTP socket bridge is enabled; enterMain joins it before
 * the bridge is initialised.
 */
class PreloadThread extends Thread {
	final OpeningShowActivity activity;

	PreloadThread(OpeningShowActivity activity) {
		super(new PreloadTask(activity), "op-preload");
		this.activity = activity;
	}
}
