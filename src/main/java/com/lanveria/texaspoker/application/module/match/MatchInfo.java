package com.lanveria.texaspoker.application.module.match;

import org.json.JSONObject;

/**
 * One SNG match of the grid in NewMatchActivity. status 0 means not scheduled; startSeconds and
 * nextSeconds are the seconds until the current and the next start.
 */
public class MatchInfo {
	public String name = "";
	public String imageUrl = "";
	public long fee;
	public int seats;
	public int players;
	public int status;
	public long startSeconds;
	public long nextSeconds;
	public String ip = "";
	public int port;
	public String serverKey = "";

	public MatchInfo(JSONObject o) {
		name = o.optString("name", "");
		imageUrl = o.optString("img", "");
		fee = o.optLong("fee", 0L);
		seats = o.optInt("seats", 0);
		players = o.optInt("num", 0);
		status = o.optInt("status", 0);
		startSeconds = o.optLong("stime", 0L);
		nextSeconds = o.optLong("ntime", 0L);
		ip = o.optString("ip", "");
		port = o.optInt("port", 0);
		serverKey = o.optString("serverkey", "");
	}
}
