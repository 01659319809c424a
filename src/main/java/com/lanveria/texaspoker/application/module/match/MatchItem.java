/*
 * Copies one JSON match entry into private fields once, at construction. Each key is read with a
 * default, so a missing key gives "", 0 or the stated fallback rather than an exception. Most
 * fields are read-only after that. Only the signed flag, player count, seconds left and delay have
 * setters, so other code can update a card in place without re-reading the reply. getKey joins the
 * id and the start time into the identity that MatchQueue uses to tell matches apart.
 */
package com.lanveria.texaspoker.application.module.match;

import com.lanveria.texaspoker.application.config.RoomConfig;

import org.json.JSONObject;

/**
 * One MTT match card of NewMatchActivity, read from one entry of the match list reply.
 */
public class MatchItem {
	private String title = "";
	private String matchId = "";
	/**
	 * Defaults to "0" rather than "", so an item with no "stime" still yields a key that ends in
	 * 0.
	 */
	private String startTime = "0";
	private long pool;
	private long awardCount;
	private int iconRFlag;
	private long iconYValue;
	private int iconAFlag;
	private int ticketFlag;
	private long fee;
	private String imageUrl = "";
	private int playerCount;
	private int status;
	private int delaySeconds;
	private long secondsLeft;
	private int signedFlag;
	private int selectedFlag;
	private String ip = "";
	private int port;
	private int type;
	private String proxyIp = "";
	private int proxyPort;
	private String serverKey = "";
	private int matchType;
	private RoomConfig roomConfig;

	public MatchItem(JSONObject o) {
		title = o.optString("name", "");
		// Falls back to the "id" key when "matchid" is absent, and to "" when both are missing.
		matchId = o.optString("matchid", o.optString("id", ""));
		// Kept as the string that was sent, so getKey concatenates it unchanged. For example, id
		// "12" and stime "1800" give the key "121800".
		startTime = o.optString("stime", "0");
		pool = o.optLong("pool", 0L);
		awardCount = o.optLong("awardnum", 0L);
		iconRFlag = o.optInt("icon_r", 0);
		iconYValue = o.optLong("icon_y", 0L);
		iconAFlag = o.optInt("icon_a", 0);
		ticketFlag = o.optInt("ticket", 0);
		fee = o.optLong("fee", 0L);
		imageUrl = o.optString("img", "");
		playerCount = o.optInt("num", 0);
		status = o.optInt("status", 0);
		delaySeconds = o.optInt("delay", 0);
		secondsLeft = o.optLong("lefttime", 0L);
		signedFlag = o.optInt("signed", 0);
		selectedFlag = o.optInt("select", 0);
		ip = o.optString("ip", "");
		port = o.optInt("port", 0);
		type = o.optInt("type", 0);
		proxyIp = o.optString("proxyip", "");
		proxyPort = o.optInt("proxyport", 0);
		serverKey = o.optString("serverkey", "");
		matchType = o.optInt("matchtype", 0);
		// 1 turns the room voice chat off for this match
		roomConfig = new RoomConfig(o.optInt("novoice", 0));
	}

	public String getTitle() { return title; }
	public String getMatchId() { return matchId; }
	public String getStartTime() { return startTime; }
	public long getPool() { return pool; }
	public long getAwardCount() { return awardCount; }
	public int getIconRFlag() { return iconRFlag; }
	public long getIconYValue() { return iconYValue; }
	public int getIconAFlag() { return iconAFlag; }
	public int getTicketFlag() { return ticketFlag; }
	public long getFee() { return fee; }
	public String getImageUrl() { return imageUrl; }
	public int getPlayerCount() { return playerCount; }
	public int getStatus() { return status; }
	public int getDelaySeconds() { return delaySeconds; }
	public long getSecondsLeft() { return secondsLeft; }
	public int getSignedFlag() { return signedFlag; }
	public int getSelectedFlag() { return selectedFlag; }
	public String getIp() { return ip; }
	public int getPort() { return port; }
	public int getType() { return type; }
	public String getProxyIp() { return proxyIp; }
	public int getProxyPort() { return proxyPort; }
	public String getServerKey() { return serverKey; }
	public int getMatchType() { return matchType; }
	/** The room settings of this match's tables. */
	public RoomConfig getRoomConfig() { return roomConfig; }

	/**
	 * SignUpCallback sets this to 1 once the server accepts the sign-up.
	 */
	public void setSignedFlag(int signedFlag) { this.signedFlag = signedFlag; }
	/**
	 * SignUpCallback raises this by one locally on success instead of reloading the count from the
	 * server.
	 */
	public void setPlayerCount(int playerCount) { this.playerCount = playerCount; }
	public void setSecondsLeft(long secondsLeft) { this.secondsLeft = secondsLeft; }
	public void setDelaySeconds(int delaySeconds) { this.delaySeconds = delaySeconds; }

	/** matchId followed by startTime, the key a cached room is matched against. */
	public String getKey() {
		// Plain concatenation with no separator, as in the example at the startTime read.
		return matchId + startTime;
	}
}
