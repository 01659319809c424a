/*
 * Connection details for a Battle100 server: a direct address, proxy and TGW alternatives with an
 * isTGW flag, and a table id.
 */
package com.lanveria.texaspoker.application.gson;

public class Battle100ServerInfo {
	public String ip;
	public int port;
	
	public boolean isTGW;
	public int proxy_port;
	public String proxy_ip;
	public int tgw_port;
	public String tgw_ip;
	
	public int tid; //tableid for battle100 server
}
