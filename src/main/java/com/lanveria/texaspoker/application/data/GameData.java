package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.application.config.RoomConfig;

/**
 * State of the room/match being played: match id and mode, chat and view mode, the room's
 * configuration and the prizes of the first three ranks.
 */
public class GameData {

	private static GameData instance;

	public static synchronized GameData getInstance() {
		if (instance == null)
			instance = new GameData();
		return instance;
	}

	/** Tips shown when inviting a friend. */
	public String[] inviteTips = new String[0];

	private long matchId;
	private int matchMode;
	/** 0 = text chat only, 1 = voice allowed. */
	private int chatMode;
	/** 0 = playing, 1 = watching. */
	private int viewMode;
	private RoomConfig roomConfig;
	private DownloadState currentRoom;
	private long firstPrize;
	private long secondPrize;
	private long thirdPrize;

	public long getMatchId() { return matchId; }
	public boolean isMatchRoom() { return matchId > 0L || matchMode > 0; }
	public int getMatchMode() { return matchMode; }
	public int getChatMode() { return chatMode; }
	public int getViewMode() { return viewMode; }
	public RoomConfig getRoomConfig() { return roomConfig; }
	public void setRoomConfig(RoomConfig config) { this.roomConfig = config; }
	public DownloadState getCurrentRoom() { return currentRoom; }
	public long getFirstPrize() { return firstPrize; }
	public long getSecondPrize() { return secondPrize; }
	public long getThirdPrize() { return thirdPrize; }

	/** Reads the prizes of ranks 1 to 3 from the match result table in AppChannel. */
	public void update() {
		String[] rewards = AppChannel.getInstance().getRankRewards();
		firstPrize = prize(rewards, 0);
		secondPrize = prize(rewards, 1);
		thirdPrize = prize(rewards, 2);
	}

	private static long prize(String[] rewards, int index) {
		if (rewards == null || index >= rewards.length || rewards[index] == null)
			return 0L;
		String digits = rewards[index].replaceAll("[^0-9]", "");
		if (digits.length() == 0)
			return 0L;
		try {
			return Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public void clearAll() {
		matchId = 0L;
		matchMode = 0;
		chatMode = 0;
		viewMode = 0;
		roomConfig = null;
		currentRoom = null;
		firstPrize = secondPrize = thirdPrize = 0L;
	}
}
