/*
 * Holds one room row parsed from a JSON object. Each field is read once in the constructor with
 * optInt, optLong or optString, so a missing key falls back to 0, "" or the stated default instead
 * of throwing.
 */
package com.lanveria.texaspoker.application.db;

import org.json.JSONObject;

/**
 * One table of the hall room list (a row of "Tables.getTablesInfo", kept in g_table).
 */
public class RoomItem {
	private final int tid;
	private final String roomName;
	private final int ttype;
	private final long tblindmin;
	private final long tbuymin;
	private final long tbuymax;
	private final int playerCount;
	private final int seatCount;
	private final boolean password;
	private final int vipLevel;
	private final boolean ingot;
	private final boolean pre;

	public RoomItem(JSONObject o) {
		tid = o.optInt("tid");
		roomName = o.optString("tname", "");
		ttype = o.optInt("ttype");
		tblindmin = o.optLong("tblindmin");
		tbuymin = o.optLong("tbuymin");
		tbuymax = o.optLong("tbuymax");
		playerCount = o.optInt("tplayer");
		// A row without tplayermax is taken as a 9-seat table.
		seatCount = o.optInt("tplayermax", 9);
		// These flags are true only for the value 1; 0, any other number or a missing key gives
		// false.
		password = o.optInt("thaspsw") == 1;
		vipLevel = o.optInt("tviplevel");
		ingot = o.optInt("isingot") == 1;
		pre = o.optInt("ispre") == 1;
	}

	public int getTid() { return tid; }
	public String getRoomName() { return roomName; }
	public int getTtype() { return ttype; }
	public long getTblindmin() { return tblindmin; }
	public long getTbuymin() { return tbuymin; }
	public long getTbuymax() { return tbuymax; }
	public int getPlayerCount() { return playerCount; }
	public int getSeatCount() { return seatCount; }
	public boolean hasPassword() { return password; }
	public int getVipLevel() { return vipLevel; }
	public boolean isIngot() { return ingot; }
	public boolean isPre() { return pre; }
}
