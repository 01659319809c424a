/*
 * A lazily created holder shared across the process. set overwrites all three values at once and
 * turns null strings into "". The getters return whatever was set last, starting from "" and port
 * 0.
 */
package com.lanveria.texaspoker.application.module.match;

/**
 * The match server a sign-up reply names; NewMatchActivity.enterRoom connects to it.
 */
public class ServerInfo {
	private static ServerInfo instance;
	private String ip = "";
	private int port;
	private String serverKey = "";

	/**
	 * Synchronized so two callers arriving at the same moment cannot create two instances.
	 */
	public static synchronized ServerInfo getInstance() {
		if (instance == null) {
			instance = new ServerInfo();
		}
		return instance;
	}

	public String getIp() { return ip; }
	public int getPort() { return port; }
	public String getServerKey() { return serverKey; }

	public void set(String ip, int port, String serverKey) {
		this.ip = ip == null ? "" : ip;
		this.port = port;
		this.serverKey = serverKey == null ? "" : serverKey;
	}
}
