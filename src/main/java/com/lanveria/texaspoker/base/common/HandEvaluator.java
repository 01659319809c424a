package com.lanveria.texaspoker.base.common;

/**
 * Texas hold'em hand evaluation. A card is (suit << 8) | point, with suit 1..4 and point 2..14
 * (14 = ace); anything else (0 or -1 for a card not dealt yet) is ignored. The best five-card
 * hand among the valid cards (any number, usually 2 to 7) is found.
 *
 * evaluate() gives the hand category, strongest first: 1 royal flush, 2 straight flush, 3 four
 * of a kind, 4 full house, 5 flush, 6 straight, 7 three of a kind, 8 two pair, 9 one pair,
 * 10 high card (also for no valid card). score() orders two hands completely, kickers included.
 */
public class HandEvaluator {

	public static final int HIGH_CARD = 10;

	private static final HandEvaluator instance = new HandEvaluator();

	public static HandEvaluator getInstance() {
		return instance;
	}

	public int evaluate(int[] cards) {
		int s = score(cards);
		return HIGH_CARD - (s >>> 20);
	}

	/**
	 * A number that is larger for a stronger hand and equal for hands that tie: bits 20 and up
	 * hold the category (0 high card .. 9 royal flush), below them five 4-bit points.
	 */
	private int score(int[] cards) {
		int[] countByPoint = new int[15];
		int[][] suitPoints = new int[5][15];
		int[] suitCount = new int[5];
		if (cards != null) {
			for (int c : cards) {
				if (c <= 0) {
					continue;
				}
				int suit = c >> 8;
				int point = c & 0xFF;
				if (suit < 1 || suit > 4 || point < 2 || point > 14) {
					continue;
				}
				if (suitPoints[suit][point] != 0) {
					continue; // the same card twice counts once
				}
				suitPoints[suit][point] = 1;
				suitCount[suit]++;
				countByPoint[point]++;
			}
		}

		// straight flush / royal flush
		for (int suit = 1; suit <= 4; suit++) {
			if (suitCount[suit] >= 5) {
				int high = straightHigh(suitPoints[suit]);
				if (high > 0) {
					return make(high == 14 ? 9 : 8, high, 0, 0, 0, 0);
				}
			}
		}

		int quad = 0;
		int[] trips = new int[3];
		int nTrips = 0;
		int[] pairs = new int[4];
		int nPairs = 0;
		for (int p = 14; p >= 2; p--) {
			if (countByPoint[p] == 4 && quad == 0) {
				quad = p;
			} else if (countByPoint[p] == 3) {
				trips[nTrips++] = p;
			} else if (countByPoint[p] == 2) {
				pairs[nPairs++] = p;
			}
		}

		if (quad > 0) {
			return make(7, quad, highestExcept(countByPoint, quad, 0), 0, 0, 0);
		}
		if (nTrips > 0 && (nTrips > 1 || nPairs > 0)) {
			int pair = nTrips > 1 ? trips[1] : 0;
			if (nPairs > 0 && pairs[0] > pair) {
				pair = pairs[0];
			}
			return make(6, trips[0], pair, 0, 0, 0);
		}
		for (int suit = 1; suit <= 4; suit++) {
			if (suitCount[suit] >= 5) {
				int[] top = new int[5];
				int n = 0;
				for (int p = 14; p >= 2 && n < 5; p--) {
					if (suitPoints[suit][p] != 0) {
						top[n++] = p;
					}
				}
				return make(5, top[0], top[1], top[2], top[3], top[4]);
			}
		}
		int[] present = new int[15];
		for (int p = 2; p <= 14; p++) {
			present[p] = countByPoint[p] > 0 ? 1 : 0;
		}
		int straight = straightHigh(present);
		if (straight > 0) {
			return make(4, straight, 0, 0, 0, 0);
		}
		if (nTrips > 0) {
			int k1 = highestExcept(countByPoint, trips[0], 0);
			int k2 = highestExcept(countByPoint, trips[0], k1);
			return make(3, trips[0], k1, k2, 0, 0);
		}
		if (nPairs >= 2) {
			int kicker = 0;
			for (int p = 14; p >= 2; p--) {
				if (countByPoint[p] > 0 && p != pairs[0] && p != pairs[1]) {
					kicker = p;
					break;
				}
			}
			return make(2, pairs[0], pairs[1], kicker, 0, 0);
		}
		if (nPairs == 1) {
			int[] k = new int[3];
			int n = 0;
			for (int p = 14; p >= 2 && n < 3; p--) {
				if (countByPoint[p] > 0 && p != pairs[0]) {
					k[n++] = p;
				}
			}
			return make(1, pairs[0], k[0], k[1], k[2], 0);
		}
		int[] top = new int[5];
		int n = 0;
		for (int p = 14; p >= 2 && n < 5; p--) {
			if (countByPoint[p] > 0) {
				top[n++] = p;
			}
		}
		return make(0, top[0], top[1], top[2], top[3], top[4]);
	}

	/** Highest point of a five-in-a-row among marked points (ace also low: A-2-3-4-5 gives 5). */
	private static int straightHigh(int[] marked) {
		for (int high = 14; high >= 6; high--) {
			boolean ok = true;
			for (int p = high; p > high - 5; p--) {
				if (marked[p] == 0) {
					ok = false;
					break;
				}
			}
			if (ok) {
				return high;
			}
		}
		if (marked[14] != 0 && marked[2] != 0 && marked[3] != 0 && marked[4] != 0
				&& marked[5] != 0) {
			return 5;
		}
		return 0;
	}

	private static int highestExcept(int[] countByPoint, int a, int b) {
		for (int p = 14; p >= 2; p--) {
			if (countByPoint[p] > 0 && p != a && p != b) {
				return p;
			}
		}
		return 0;
	}

	private static int make(int category, int a, int b, int c, int d, int e) {
		return (category << 20) | (a << 16) | (b << 12) | (c << 8) | (d << 4) | e;
	}
}
