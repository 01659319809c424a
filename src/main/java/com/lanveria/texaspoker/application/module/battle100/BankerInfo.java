package com.lanveria.texaspoker.application.module.battle100;

/** The new banker of the Battle100 table. */
public class BankerInfo {
	public int uid;
	public String nick = "";
	public String icon = "";
	public long money;
}
