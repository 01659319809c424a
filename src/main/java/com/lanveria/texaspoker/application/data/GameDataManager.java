package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.application.popupwindow.PlayerCollector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The players at the current table by seat (1-based seat ids), the voice name of each player
 * index and the play state (0 = not playing).
 */
public class GameDataManager {

	private static GameDataManager instance;

	public static synchronized GameDataManager getInstance() {
		if (instance == null)
			instance = new GameDataManager();
		return instance;
	}

	/** Seat state flags: hidden cards / revealed cards. */
	public static final int STATE_HIDDEN = 1;
	public static final int STATE_REVEALED = 2;
	/** Player state of an all-in player. */
	public static final int STATE_ALL_IN = 6;

	private final HashMap<Integer, MttRankEntry> seats = new HashMap<Integer, MttRankEntry>();
	private final HashMap<Integer, String> playerMap = new HashMap<Integer, String>();
	private int playState;
	private int cardState;

	public synchronized MttRankEntry getPlayerBySeat(int seatId) {
		return seats.get(Integer.valueOf(seatId));
	}

	public MttRankEntry getUserAt(int seatId) {
		return getPlayerBySeat(seatId);
	}

	/** Hands every seated player to the collector, in seat order. */
	public void forEachPlayer(PlayerCollector collector) {
		if (collector == null)
			return;
		ArrayList<Integer> ids;
		synchronized (this) {
			ids = new ArrayList<Integer>(seats.keySet());
		}
		java.util.Collections.sort(ids);
		for (Integer id : ids) {
			MttRankEntry entry = getPlayerBySeat(id.intValue());
			if (entry != null)
				collector.collect(entry);
		}
	}

	/** Whether the player with this uid went all in (state 6). */
	public synchronized boolean isAllIn(int uid) {
		for (MttRankEntry entry : seats.values()) {
			if (entry.getUid() == uid)
				return entry.getState() == STATE_ALL_IN;
		}
		return false;
	}

	/** Queues an animation for the room surface. */
	public void addAnimation(Object animation) {
		AnimationQueue.getInstance().addAnimation(animation);
	}

	public synchronized int getPlayerCount() {
		return seats.size();
	}

	/** Player index to player name, for voice messages. */
	public HashMap<Integer, String> getPlayerMap() {
		return playerMap;
	}

	public int getPlayState() { return playState; }
	public boolean isStateHidden() { return cardState == STATE_HIDDEN; }
	public boolean isStateRevealed() { return cardState == STATE_REVEALED; }

	public synchronized void clearAll() {
		seats.clear();
		playerMap.clear();
		playState = 0;
		cardState = 0;
	}
}
