/*
 * Room table state kept on a lazily created instance, plus a static chat history shared through
 * static methods. clear() resets the table fields and voices under the instance lock, then empties
 * the history under the history's own lock, so it takes the two locks one after the other and
 * never nests them. Lines join the history with addChatHistory and are read back as a copy through
 * loadChatHistory.
 */
package com.lanveria.texaspoker.application.data;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Table state of the current room (blinds, public cards, own seat, table name and type), touch
 * tracking, the chat history and the voice messages of the players.
 */
public class GameDataManager2 {

	private static GameDataManager2 instance;

	public static synchronized GameDataManager2 getInstance() {
		if (instance == null)
			instance = new GameDataManager2();
		return instance;
	}

	/**
	 * Static and guarded by its own monitor rather than the instance's, so addChatHistory and
	 * loadChatHistory neither create nor lock the instance.
	 */
	private static final LinkedList<ChatRecord> chatHistory = new LinkedList<ChatRecord>();

	public int gameType;
	public boolean isLeavingApp;
	public int seatLevel;
	public int tableType;
	public int waitingSendCount;

	private long blindMin;
	/**
	 * Starts at 9 and is not touched by clear(), so it keeps its value after leaving a room.
	 */
	private int maxPlayers = 9;
	/**
	 * Five slots read by getPublicCard1 to getPublicCard5; the array is final, so clear() zeroes
	 * each slot in place.
	 */
	private final int[] publicCards = new int[5];
	private int seatId = -1;
	private String tableName = "";
	private String winMembers = "";
	private boolean connected;
	private int state;
	private int lastChatTab;
	private int lastEmotionType;
	private int touchCount;
	private int touchStartX;
	private int touchStartY;
	private final HashMap<String, String> voices = new HashMap<String, String>();

	/** Forgets the table, the chat history and the voices. */
	public static void clear() {
		GameDataManager2 data = getInstance();
		synchronized (data) {
			data.blindMin = 0L;
			for (int i = 0; i < data.publicCards.length; i++)
				data.publicCards[i] = 0;
			data.seatId = -1;
			data.tableName = "";
			data.winMembers = "";
			data.connected = false;
			data.state = 0;
			data.waitingSendCount = 0;
			data.voices.clear();
		}
		synchronized (chatHistory) {
			chatHistory.clear();
		}
	}

	/** A chat line of the table joins the history. */
	public static void addChatHistory(ChatRecord record) {
		synchronized (chatHistory) {
			chatHistory.add(record);
		}
	}

	/** Copies the room chat history into list (oldest first). */
	public static void loadChatHistory(LinkedList<ChatRecord> list) {
		if (list == null)
			return;
		// The list is emptied before copying, so its old contents are replaced; the copy holds the
		// same record objects, not duplicates of them.
		synchronized (chatHistory) {
			list.clear();
			list.addAll(chatHistory);
		}
	}

	public long getBlindMin() { return blindMin; }
	public int getMaxPlayers() { return maxPlayers; }

	public int getPublicCard1() { return publicCards[0]; }
	public int getPublicCard2() { return publicCards[1]; }
	public int getPublicCard3() { return publicCards[2]; }
	public int getPublicCard4() { return publicCards[3]; }
	public int getPublicCard5() { return publicCards[4]; }
	public int getSeatId() { return seatId; }
	public String getTableName() { return tableName; }
	public String getWinMembers() { return winMembers; }
	public boolean isConnected() { return connected; }
	public void setConnected(boolean connected) { this.connected = connected; }
	public void setState(int state) { this.state = state; }
	public int getLastChatTab() { return lastChatTab; }
	public void setLastChatTab(int tab) { this.lastChatTab = tab; }
	public int getLastEmotionType() { return lastEmotionType; }
	public void setLastEmotionType(int type) { this.lastEmotionType = type; }
	public void setTouchCount(int count) { this.touchCount = count; }
	public void setTouchStartX(int x) { this.touchStartX = x; }
	public void setTouchStartY(int y) { this.touchStartY = y; }

	/** Remembers the last voice message of a player. */
	public synchronized void saveVoice(String playerName, String voiceId) {
		// A null name is dropped; a later voice from the same name replaces the earlier one, and a
		// null voiceId is kept as the value.
		if (playerName != null)
			voices.put(playerName, voiceId);
	}
}
