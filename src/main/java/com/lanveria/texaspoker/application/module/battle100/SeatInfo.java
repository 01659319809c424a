package com.lanveria.texaspoker.application.module.battle100;

/** One entry of the banker queue: who and with how many coins. */
public class SeatInfo {
	public int uid;
	public String nick = "";
	public long money;

	public SeatInfo() {
	}

	public SeatInfo(int uid, String nick, long money) {
		this.uid = uid;
		this.nick = nick == null ? "" : nick;
		this.money = money;
	}
}
