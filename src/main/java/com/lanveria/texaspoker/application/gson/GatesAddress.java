/*
 * Describes one gate server: host, port, its ServerType and whether to connect through a proxy.
 * Each field has a plain getter and setter.
 */
package com.lanveria.texaspoker.application.gson;

public class GatesAddress{
	private String ip;
	private int port;
	private ServerType type;
	private boolean isUseProxy;
	
	public String getIp() {
		return ip;
	}
	public int getPort() {
		return port;
	}
	/**
	 * Gives "host:port" only; unlike toString it leaves out the type and proxy flag, so two
	 * entries with the same host and port share a tag.
	 */
	public String getTag(){
		return ip+":"+port;
	}
	public ServerType getType() {
		return type;
	}
	public boolean isUseProxy(){
		return isUseProxy;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setType(ServerType type) {
		this.type = type;
	}
	public void setUseProxy(boolean isUseProxy){
		this.isUseProxy = isUseProxy;
	}
	@Override
	public String toString(){
		return ip+":"+port+"(" + type + ")" + " isUseProxy=" + isUseProxy;
	}

	
	
}
