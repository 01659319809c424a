/*
 * Holds the state of a Battle100 table as public fields: seat and table ids, game state, banker
 * details, per-entry progress with cards and money, and settlement results. After the fields are
 * set, avoidNullPoint fills in any missing lists and objects and pads progressInfos to at least
 * four entries. clone makes a deep copy by converting to JSON through JsonUtils and parsing it
 * back. It returns null if either step throws. user_last_chipin and local_chipping_in are
 * volatile, so a write from one thread is visible to readers on other threads.
 */
package com.lanveria.texaspoker.application.gson;

import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.socket.httptosocket.DebugLog;
import com.lanveria.texaspoker.base.socket.httptosocket.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class Battle100Data {
	
	/**
	 * Values held in gamestate.
	 */
	public static final int GAME_STATE_0 = 0;
	public static final int GAME_STATE_1 = 1;
	public static final int GAME_STATE_CHIPIN = 2;
	public static final int GAME_STATE_SHOWED_CARD = 3;
	public String tableName;
	public long bid;
	public volatile long user_last_chipin;
	public String base;
	public volatile boolean local_chipping_in = false;
	public int chipinTime;
	public long maxChipinMoney;
	public CardInfo bankerCardInfo = new CardInfo();
	public int potposCount;
	public long jackpot;
	public long mid;
	public int mySeatId; //我的座位id
	public int seatid;
	public int gamestate;
	public List<ProgressInfo> progressInfos;
	
	public int dealer_flag = 2;
	public String dealer_nick;
	public int dealer_killall;
	public int dealer_id;
	public long dealer_money = 0;
	public int self_dealer_state = 0;
	public int dealer_rank = 0;
	public String dealer_icon;
	/**
	 * Read from AppConfig once, each time an instance is built.
	 */
	public long dealer_min = AppConfig.getInstance().getDealerMin();
	public long dealer_max = 500000000;
	public long hold_dealer_money = 0;
	public long banker_money;
	public long userMaxChipinMoney;
	public long userMoney;
	
	public int restTime;
	
	public List<Settlement> settlements;
	public Settlement totalSettlement;
	public int chipin_error;
	public int players_count;
	public String other;
	
	public int server_tid;
	public int login_error;
	public int kick_type;
	

	/**	 * 避免空指针	 */
	public void avoidNullPoint() {
		if (progressInfos == null) {
			progressInfos = new ArrayList<Battle100Data.ProgressInfo>();
		}
		// Pads the list to four entries; a list that already holds four or more is left unchanged.
		while (progressInfos.size() < 4) {
			ProgressInfo progressInfo = new ProgressInfo();
			progressInfos.add(progressInfo);
		}
		if (bankerCardInfo == null) {
			bankerCardInfo = new CardInfo();
		}
		
		if (totalSettlement == null) {
			totalSettlement = new Settlement();
		}
		
		if (settlements == null) {
			settlements = new ArrayList<Settlement>();
		}
	}

	/**
	 * One entry of progressInfos, holding its own cards and money totals.
	 */
	public static class ProgressInfo {
		
		public int rate;
		public CardInfo cardInfo = new CardInfo();
		public long allplayer_money;
		public long lookerplayer_money;
		public long seatplayer_money;
		public long chipin_money;
		
	}

	public static class CardInfo {
		public short cardType;

		/**
		 * Five card slots, each zero until set.
		 */
		public short[] cardValue = new short[5];
	}
	
	public static class Settlement {
		public long allwin;
		public short winflag;
		public List[] seatuser;
		public long user_result; //当前用户输赢金币结果
		public long banker_result; //庄家输赢金币结果
		public long player_result; //玩家赢金币结果
		public int sit_player_Num;
	}
	
	
	
	
	@Override
	public Battle100Data clone() {
		// Stays null if serializing or parsing throws, so callers get null rather than a partial
		// copy.
		Battle100Data bData = null;
		try {
			String string = JsonUtils.toJson(this);
			bData = JsonUtils.fromJson(string, Battle100Data.class);
		} catch (Exception e) {
			DebugLog.i("clone battle data",e);
		}
		return bData;
	}

}
