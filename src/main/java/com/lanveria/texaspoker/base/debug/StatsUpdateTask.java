package com.lanveria.texaspoker.base.debug;

/**
 * Refreshes the overlay once a second while the service is monitoring.
 */
class StatsUpdateTask implements Runnable {

	private static final long INTERVAL_MS = 1000L;

	final DebugService service;

	StatsUpdateTask(DebugService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (!service.running) {
			return;
		}
		service.refreshStats();
		service.handler.postDelayed(this, INTERVAL_MS);
	}
}
