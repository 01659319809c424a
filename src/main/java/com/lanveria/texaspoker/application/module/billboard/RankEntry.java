package com.lanveria.texaspoker.application.module.billboard;

import org.json.JSONObject;

/**
 * One ranked player: id and score (a decimal string) from the board list, name, avatar and
 * table id filled in later by BillboardAdapter; rank, change and money describe the player's
 * own place.
 */
public class RankEntry {
	public int userId;
	public String name = "";
	public String avatarUrl = "";
	public int tableId;
	public String score = "0";
	public int rank;
	public int rankChange;
	public long money;

	public RankEntry() {
	}

	public RankEntry(JSONObject o) {
		userId = o.optInt("mid", 0);
		score = o.optString("score", "0");
		rank = o.optInt("rank", 0);
		rankChange = o.optInt("change", 0);
		money = o.optLong("money", 0L);
		name = o.optString("mnick", "");
	}
}
