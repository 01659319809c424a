package com.lanveria.texaspoker.application.data;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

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

	public static void setSelf(MttRankEntry entry) {
		self = entry;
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

	public MttRankEntry() {
	}

	public MttRankEntry(int seatId, int uid, String name, long money) {
		this.seatId = seatId;
		this.uid = uid;
		this.name = name == null ? "" : name;
		this.money = money;
	}

	/** Reads a ranking/seat entry as the server sends it. */
	public MttRankEntry(JSONObject json) {
		seatId = json.optInt("seatid");
		uid = json.optInt("uid", json.optInt("mid"));
		name = json.optString("nick", json.optString("name", ""));
		avatarUrl = json.optString("icon", "");
		male = json.optInt("sex", 1) != 0;
		levelId = json.optInt("level");
		level = json.has("level") ? String.valueOf(levelId) : null;
		money = json.optLong("money");
		venueCost = json.optLong("venuecost");
		roundCount = json.optInt("round", -1);
		winRate = json.optString("winrate", "");
		mostWin = json.optString("mostwin", "");
		JSONArray cards = json.optJSONArray("bestcards");
		if (cards != null) {
			bestCards = new int[cards.length()];
			for (int i = 0; i < bestCards.length; i++)
				bestCards[i] = cards.optInt(i);
		}
	}

	public int getSeatId() { return seatId; }
	public void setSeatId(int seatId) { this.seatId = seatId; }
	public int getUid() { return uid; }
	public String getName() { return name; }
	public String getNick() { return name; }
	public String getAvatarUrl() { return avatarUrl; }
	public Bitmap getIcon() { return icon; }
	public void setIcon(Bitmap icon) { this.icon = icon; }
	public boolean isMale() { return male; }
	public String getLevel() { return level; }
	public int getLevelId() { return levelId; }
	public long getMoney() { return money; }
	public void setMoney(long money) { this.money = money; }
	public long getBetMoney() { return betMoney; }
	public long getBetChips() { return betChips; }
	public void setBet(long betMoney, long betChips, String betText, String chipsText) {
		this.betMoney = betMoney;
		this.betChips = betChips;
		this.betText = betText == null ? "" : betText;
		this.chipsText = chipsText == null ? "" : chipsText;
	}
	public String getBetText() { return betText; }
	public String getChipsText() { return chipsText; }
	public long getVenueCost() { return venueCost; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public int getActionFlag() { return actionFlag; }
	public void setActionFlag(int flag) { this.actionFlag = flag; }
	public int getDealerFlag() { return dealerFlag; }
	public void setDealerFlag(int flag) { this.dealerFlag = flag; }
	public int getShowCardFlag() { return showCardFlag; }
	public void setHandCards(int card1, int card2, int showCardFlag) {
		this.handCard1 = card1;
		this.handCard2 = card2;
		this.showCardFlag = showCardFlag;
	}
	public int getHandCard1() { return handCard1; }
	public int getHandCard2() { return handCard2; }
	public int[] getBestCards() { return bestCards; }
	public int getRoundCount() { return roundCount; }
	public String getWinRate() { return winRate; }
	public String getMostWin() { return mostWin; }
}
