package com.lanveria.texaspoker.application.data;

/**
 * Seat mapping of a match table. In a match the server's seat ids are turned so that the player's
 * own seat shows at local seat 5; the map is ready once the own seat is known.
 */
public class MatchDataManager {

	private static MatchDataManager instance;

	public static synchronized MatchDataManager getInstance() {
		if (instance == null)
			instance = new MatchDataManager();
		return instance;
	}

	public static final int SELF_LOCAL_SEAT = 5;

	private int[] seatMap;

	public boolean isMatchRoom() {
		return GameData.getInstance().isMatchRoom();
	}

	/** Builds the map from the own (1-based) server seat and the table size. */
	public synchronized void setSelfSeat(int selfSeat, int maxPlayers) {
		if (selfSeat <= 0 || maxPlayers <= 0) {
			seatMap = null;
			return;
		}
		seatMap = new int[maxPlayers + 1];
		for (int seat = 1; seat <= maxPlayers; seat++) {
			int local = ((seat - selfSeat + SELF_LOCAL_SEAT - 1) % maxPlayers + maxPlayers) % maxPlayers + 1;
			seatMap[seat] = local;
		}
	}

	public synchronized void reset() {
		seatMap = null;
	}

	public synchronized boolean isSeatMapReady() {
		return seatMap != null;
	}

	/** Local seat of a server seat; unchanged while no map is set. */
	public synchronized int toLocalSeat(int seat) {
		if (seatMap == null || seat <= 0 || seat >= seatMap.length)
			return seat;
		return seatMap[seat];
	}
}
