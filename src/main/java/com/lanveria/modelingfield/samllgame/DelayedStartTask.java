package com.lanveria.modelingfield.samllgame;

/** Once the board is laid out, records the tiles' home places for undo and reset. */
class DelayedStartTask implements Runnable {
	private final DraftActivity activity;

	DelayedStartTask(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.captureTileBounds();
	}
}
