package com.lanveria.texaspoker.base.async;

/**
 * Loads list portraits one by one on its own thread: loadPortrait queues a row index, the
 * listener fetches it in onTask and refreshes the list in onResult.
 */
public class PortraitLoader extends CachedTaskRunner<Integer> {

	public PortraitLoader() {
		super(MAX_CACHE_SIZE);
	}

	/** Blocks while the queue is full. */
	public void loadPortrait(int index) {
		put(Integer.valueOf(index));
	}
}
