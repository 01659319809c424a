/*
 * Collects connection and identity settings with defaults, then hands itself to ClientConfig,
 * which reads the package-private fields directly.
 */
package com.lanveria.customer.service.main;

/**
 * Builds a ClientConfig for a game and site; the session id may be set before build.
 */
public class ClientConfigBuilder {
	/**
	 * Package access lets ClientConfig in the same package read these without getters.
	 */
	String gameId;
	String siteId;
	String stationId;
	String sessionId;
	String host = Constant.CONNECT_TCP_HOST;
	String port = Constant.CONNECT_TCP_PORT;
	String userName = "";
	String userPwd = "";
	String sslKey = "";
	boolean ssl;
	int qos = Constant.QOS;
	/**
	 * Defaults: timeout 300, keepalive 60, role "2", QoS and retain from Constant.
	 */
	int timeout = 300;
	int keepalive = 60;
	String role = "2";
	boolean cleanSession = true;
	boolean retain = Constant.RETAIN;
	String extraInfo;
	String status = "-1";
	String secret;
	String nickName;
	String serviceNickName;
	String avatarUri;
	String serviceAvatarUri;
	String avatarDownloadUri;
	String serviceAvatarDownloadUri;
	String serviceExt;

	public ClientConfigBuilder(String gameId, String siteId) {
		this.gameId = gameId;
		this.siteId = siteId;
	}

	public ClientConfigBuilder setSessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	/**
	 * Each call makes a new ClientConfig from the current field values, so the builder can be
	 * changed and built again.
	 */
	public ClientConfig build() {
		return new ClientConfig(this);
	}
}
