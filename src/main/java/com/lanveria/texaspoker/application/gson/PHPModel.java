/*
 * Holds a gate-list response: a version string, a mode, and the list of GatesAddress entries, each
 * with plain getters and setters.
 */
package com.lanveria.texaspoker.application.gson;

import java.util.List;

public class PHPModel {
	private String ver;
	private String mode;
	private List<GatesAddress> iplist;
	
	public List<GatesAddress> getIplist() {
		return iplist;
	}
	
	public String getMode() {
		return mode;
	}
	
	public String getVer() {
		return ver;
	}
	
	/**
	 * True only when mode is "tcp" in any letter case; a null mode gives false.
	 */
	public boolean isUseProxy(){
		return mode!=null&&mode.toLowerCase().equals("tcp");
	}
	
	public void setIplist(List<GatesAddress> iplist) {
		this.iplist = iplist;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public void setVer(String ver) {
		this.ver = ver;
	}
}
