package com.lanveria.texaspoker.application.data;

import android.graphics.Bitmap;

/**
 * A player at the table or in a match ranking: seat, identity, money and bets, hand cards and the
 * statistics shown on the player's card.
 */
public class MttRankEntry {

	private static MttRankEntry self;

	/** The entry of the signed-in player at the current table, or null. */
	public static MttRankEntry getSelf() {
		return self;
	}

	/** Whether the entry is the signed-in player. */
	public static boolean isSelf(MttRankEntry entry) {
		return entry != null && entry.uid != 0 && entry.uid == PlayerData.getInstance().getMid();
	}

	private int seatId;
	private int uid;
	private String name = "";
	private String avatarUrl = "";
	private Bitmap icon;
	private boolean male = true;
	private String level;
	private int levelId;
	private long money;
	private long betMoney;
	private long betChips;
	private String betText = "";
	private String chipsText = "";
	private long venueCost;
	/** 0 = waiting, 1 = playing, 2 = folded. */
	private int state;
	private int actionFlag;
	private int dealerFlag;
	private int showCardFlag;
	private int handCard1;
	private int handCard2;
	private int[] bestCards = new int[0];
	private int roundCount = -1;
	private String winRate = "";
	private String mostWin = "";

	/** A player seated at the table: his seat, uid, name and money. */
	public MttRankEntry(int seatId, int uid, String name, long money) {
		this.seatId = seatId;
		this.uid = uid;
		this.name = name;
		this.money = money;
	}

	public int getSeatId() { return seatId; }
	public int getUid() { return uid; }
	public String getName() { return name; }
	public String getNick() { return name; }
	public String getAvatarUrl() { return avatarUrl; }
	public Bitmap getIcon() { return icon; }
	public boolean isMale() { return male; }
	public String getLevel() { return level; }
	public int getLevelId() { return levelId; }
	public long getMoney() { return money; }
	public long getBetMoney() { return betMoney; }
	public long getBetChips() { return betChips; }
	public String getBetText() { return betText; }
	public String getChipsText() { return chipsText; }
	public long getVenueCost() { return venueCost; }
	public int getState() { return state; }
	public int getActionFlag() { return actionFlag; }
	public int getDealerFlag() { return dealerFlag; }
	public int getShowCardFlag() { return showCardFlag; }
	public int getHandCard1() { return handCard1; }
	public int getHandCard2() { return handCard2; }
	public int[] getBestCards() { return bestCards; }
	public int getRoundCount() { return roundCount; }
	public String getWinRate() { return winRate; }
	public String getMostWin() { return mostWin; }
}
