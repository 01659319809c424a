package com.lanveria.texaspoker.application.module.match;

import java.util.Comparator;

/**
 * Orders the MTT cards: running matches first, then by the time left before the start.
 */
class MatchComparator implements Comparator<MatchItem> {

	MatchComparator(NewMatchActivity activity) {
	}

	public int compare(MatchItem a, MatchItem b) {
		boolean runA = a.getStatus() == 1;
		boolean runB = b.getStatus() == 1;
		if (runA != runB) {
			return runA ? -1 : 1;
		}
		long d = a.getSecondsLeft() - b.getSecondsLeft();
		return d < 0 ? -1 : (d > 0 ? 1 : 0);
	}
}
