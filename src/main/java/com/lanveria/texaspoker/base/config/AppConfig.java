package com.lanveria.texaspoker.base.config;

/**
 * Switches and limits from the server configuration that the hall, room and activity screens
 * read. Values start at their defaults and go back to them on reset() (logout / room exit).
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	/** Game-result tip shows only for ranks above this. */
	public int gameResultTipMin;
	/** Above 0 while a relief (bankrupt subsidy) has been granted for this session. */
	public int reliefState;
	/** 1 shows the server's redeem message, 2 the local "invalid code" text. */
	public int tipType;
	/** 1 asks for confirmation before leaving the game. */
	public int exitTipEnabled;
	/** 0 hides the redeem-code entry in the activity centre. */
	public int duihuanSwitch;

	private long bankruptLine;
	private long rewardThreshold;
	private int pushPayState;
	private int payState;
	private int safeBoxState;
	private int reliefTimes;
	private boolean reliefShowing;
	private int matchListMode;
	private long dealerMin;

	private AppConfig() {
		reset();
	}

	public static AppConfig getInstance() {
		return instance;
	}

	public synchronized void reset() {
		gameResultTipMin = 0;
		reliefState = 0;
		tipType = 1;
		exitTipEnabled = 1;
		duihuanSwitch = 1;
		bankruptLine = 0L;
		rewardThreshold = 0L;
		pushPayState = 0;
		payState = 0;
		safeBoxState = -1;
		reliefTimes = 0;
		reliefShowing = false;
		matchListMode = 0;
		dealerMin = 10000000L;
	}

	public long getBankruptLine() {
		return bankruptLine;
	}

	/** The bankrupt line and the reliefs left, from the hall configuration (System.loadInit). */
	public synchronized void setBankrupt(long bankruptLine, int reliefTimes) {
		this.bankruptLine = bankruptLine;
		this.reliefTimes = reliefTimes;
	}

	public long getRewardThreshold() {
		return rewardThreshold;
	}

	public int getPushPayState() {
		return pushPayState;
	}

	public void setPushPayState(int state) {
		this.pushPayState = state;
	}

	public void setPayState(int state) {
		this.payState = state;
	}

	/** -1 until the safe box has been queried, 0 closed, above 0 available. */
	public int getSafeBoxState() {
		return safeBoxState;
	}

	public int getReliefTimes() {
		return reliefTimes;
	}

	public boolean isReliefShowing() {
		return reliefShowing;
	}

	/** 2 is the tabbed match list, other values the single list. */
	public int getMatchListMode() {
		return matchListMode;
	}

	public long getDealerMin() {
		return dealerMin;
	}
}
