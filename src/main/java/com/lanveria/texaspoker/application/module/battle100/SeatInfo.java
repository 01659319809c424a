package com.lanveria.texaspoker.application.module.battle100;

/** One entry of the banker queue: who. */
public class SeatInfo {
	public int uid;
}
