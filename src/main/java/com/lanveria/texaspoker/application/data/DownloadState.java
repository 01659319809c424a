package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.application.module.match.MatchItem;

/**
 * A room (or match table) the player entered: its table id and types, the game server address
 * (type 4 = through a proxy), the server key, the match it belongs to and its status
 * (1 = in use again).
 */
public class DownloadState {
	private int tid;
	private int roomType;
	private int matchType;
	private String ip = "";
	private int port;
	private int type;
	private String proxyIp = "";
	private int proxyPort;
	private String serverKey = "";
	private int status;
	private MatchItem match;

	public DownloadState() {
	}

	public DownloadState(int tid, int roomType, int matchType, String ip, int port, int type,
			String proxyIp, int proxyPort, String serverKey, MatchItem match) {
		this.tid = tid;
		this.roomType = roomType;
		this.matchType = matchType;
		this.ip = ip == null ? "" : ip;
		this.port = port;
		this.type = type;
		this.proxyIp = proxyIp == null ? "" : proxyIp;
		this.proxyPort = proxyPort;
		this.serverKey = serverKey == null ? "" : serverKey;
		this.match = match;
	}

	public int getTid() { return tid; }
	public int getRoomType() { return roomType; }
	public int getMatchType() { return matchType; }
	public String getIp() { return ip; }
	public int getPort() { return port; }
	public int getType() { return type; }
	public String getProxyIp() { return proxyIp; }
	public int getProxyPort() { return proxyPort; }
	public String getServerKey() { return serverKey; }
	public MatchItem getMatch() { return match; }

	/** The match id followed by its start time, which names one run of a match. */
	public String getMatchKey() {
		return match == null ? "" : "" + match.getMatchId() + match.getStartTime();
	}
	public void setStatus(int status) { this.status = status; }
}
