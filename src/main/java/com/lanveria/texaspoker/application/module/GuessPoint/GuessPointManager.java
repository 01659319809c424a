package com.lanveria.texaspoker.application.module.GuessPoint;

import java.util.HashMap;

/**
 * Keeps the player's point guesses of the current session (by table); cleared on logout.
 */
public class GuessPointManager {
	private static GuessPointManager instance;
	private final HashMap<Integer, Object> guesses = new HashMap<Integer, Object>();

	public static synchronized GuessPointManager getInstance() {
		if (instance == null)
			instance = new GuessPointManager();
		return instance;
	}

	public synchronized void clearAll() {
		guesses.clear();
	}
}
