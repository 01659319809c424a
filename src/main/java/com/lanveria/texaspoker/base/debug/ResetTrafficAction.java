package com.lanveria.texaspoker.base.debug;

/**
 * Clear button: the next sample becomes the new traffic baseline, so the counts start again
 * from 0.
 */
class ResetTrafficAction implements ResetTrafficListener {

	final DebugService service;

	ResetTrafficAction(DebugService service) {
		this.service = service;
	}

	@Override
	public void onResetTraffic() {
		service.lastTxBytes = -1;
		service.lastRxBytes = -1;
	}
}
