package com.lanveria.texaspoker.application.module.battle100;

/** One onlooker of the Battle100 table; an empty one is a free place. */
public class ObserverItem {
	public int uid;
	public String nick = "";
	public String iconUrl = "";
	public long money;

	public ObserverItem() {
	}

	public ObserverItem(int uid, String nick, String iconUrl, long money) {
		this.uid = uid;
		this.nick = nick == null ? "" : nick;
		this.iconUrl = iconUrl == null ? "" : iconUrl;
		this.money = money;
	}
}
