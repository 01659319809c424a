package com.lanveria.texaspoker.application.module.billboard;

import org.json.JSONObject;

/**
 * One row of the winner board (TopboardActivity). moneyType 0 shows winMoney in the first data
 * row, 1 in the second; trackId above 0 is the table the player sits at.
 */
public class WinnerInfo {
	public int userId;
	public String name = "";
	public int gender;
	public String iconUrl = "";
	public String avatarUrl = "";
	public int vipLevel;
	public int trackId;
	public int trackState;
	public long money;
	public long winMoney;
	public int moneyType;
	public int rankChange;

	public WinnerInfo(JSONObject o) {
		userId = o.optInt("mid", 0);
		name = o.optString("mnick", "");
		gender = o.optInt("mgender", 0);
		iconUrl = o.optString("micon", "");
		avatarUrl = iconUrl;
		vipLevel = o.optInt("mvip", 0);
		trackId = o.optInt("tid", 0);
		trackState = trackId;
		money = o.optLong("money", 0L);
		winMoney = o.optLong("winmoney", money);
		moneyType = o.optInt("moneytype", 0);
		rankChange = o.optInt("change", 0);
	}
}
