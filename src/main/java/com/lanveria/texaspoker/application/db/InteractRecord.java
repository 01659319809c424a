package com.lanveria.texaspoker.application.db;

/**
 * A friend of the player and its interaction state (0 = none yet), a row of user_friend.
 */
public class InteractRecord {
	public final int uid;
	public final int state;

	public InteractRecord(int uid, int state) {
		this.uid = uid;
		this.state = state;
	}
}
