package com.lanveria.texaspoker.application.data;

import java.util.LinkedList;

/**
 * Animations waiting to be played by the room surface, first in first out.
 */
public class AnimationQueue {

	private static AnimationQueue instance;

	public static synchronized AnimationQueue getInstance() {
		if (instance == null)
			instance = new AnimationQueue();
		return instance;
	}

	private final LinkedList<Object> queue = new LinkedList<Object>();

	public synchronized void addAnimation(Object animation) {
		if (animation != null)
			queue.add(animation);
	}

	/** The next animation, or null when none waits. */
	public synchronized Object poll() {
		return queue.isEmpty() ? null : queue.removeFirst();
	}

	public synchronized boolean isEmpty() {
		return queue.isEmpty();
	}

	public synchronized void clear() {
		queue.clear();
	}
}
