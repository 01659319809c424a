package com.lanveria.texaspoker.application.module.battle100;

/** One onlooker of the Battle100 table; an empty one is a free place. */
public class ObserverItem {
	public int uid;
	public String nick = "";
	public String iconUrl = "";
	public long money;
}
