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

	private int[] seatMap;

	public boolean isMatchRoom() {
		return GameData.getInstance().isMatchRoom();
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
