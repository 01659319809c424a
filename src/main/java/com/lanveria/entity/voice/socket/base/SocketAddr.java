/*
 * Holds the server endpoint and an optional proxy in one lazily created shared instance. Callers
 * connect to whatever getFinalIp and getFinalPort report.
 */
package com.lanveria.entity.voice.socket.base;

public class SocketAddr {
	// 默认环境
	private int protocolType = 0;
	private String IP = "203.0.113.10";
	private int PORT = 14000;
	private String proxy_ip;
	private int proxy_port;
	/**代理转发类型**/
	private int proxy_type;

	/**
	 * Created on the first getInstance call and shared afterwards, so a setter call changes the
	 * address seen by every caller.
	 */
	private static SocketAddr instance;
    private SocketAddr(){}
	public static SocketAddr getInstance() {
		if(instance==null){
			instance = new SocketAddr();
		}
		return  instance;
	}

	public String getFinalIp() {
		// Any nonzero proxy_type routes through proxy_ip and proxy_port, which stay null and 0
		// until their setters run; 0 uses the direct IP and PORT.
		String ip;
		if (proxy_type == 0)
			ip = this.IP;
		else
			ip = this.proxy_ip;

		return ip;
	}

	public int getFinalPort() {
		int port;
		if (proxy_type == 0)
			port = this.PORT;
		else
			port = this.proxy_port;
		return port;
	}

	public String getIP() {
		return IP;
	}

	public int getPORT() {
		return PORT;
	}

	public int getProtocolType() {
		return protocolType;
	}

	public String getProxyIp() {
		return proxy_ip;
	}

	public int getProxyPort() {
		return proxy_port;
	}

	public int getProxyType() {
		return proxy_type;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public void setPORT(int PORT) {
		this.PORT = PORT;
	}

	public void setProtocolType(int type) {
		this.protocolType = type;
	}

	public void setProxyIp(String proxy_ip) {
		this.proxy_ip = proxy_ip;
	}

	public void setProxyPort(int proxy_port) {
		this.proxy_port = proxy_port;
	}

	public void setProxyType(int proxy_type) {
		this.proxy_type = proxy_type;
	}
	

}
