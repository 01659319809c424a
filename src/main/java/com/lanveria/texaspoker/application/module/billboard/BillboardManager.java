package com.lanveria.texaspoker.application.module.billboard;

/**
 * Holds the two winner boards while the app runs: the friends board (type 3) and the national
 * board (type 2), the board on screen, and the last board chosen (which the screen reopens).
 */
public class BillboardManager {
	private static BillboardManager instance;
	private int type = 3;
	private int boardType = 3;
	private RankInfo friendRank;
	private RankInfo nationalRank;

	public static synchronized BillboardManager getInstance() {
		if (instance == null) {
			instance = new BillboardManager();
		}
		return instance;
	}

	/** The board last chosen, 2 national or 3 friends. */
	public int getType() {
		return type;
	}

	/** The board on screen, 2 national or 3 friends. */
	public int getBoardType() {
		return boardType;
	}

	public void setBoardType(int boardType) {
		this.boardType = boardType;
		this.type = boardType;
	}

	public RankInfo getFriendRank() {
		return friendRank;
	}

	public RankInfo getNationalRank() {
		return nationalRank;
	}

	public void setRank(int boardType, RankInfo info) {
		if (boardType == 2) {
			nationalRank = info;
		} else {
			friendRank = info;
		}
	}

	public RankInfo getRank(int boardType) {
		return boardType == 2 ? nationalRank : friendRank;
	}
}
