package com.lanveria.texaspoker.base.socket.poker;

import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;

/**
 * State of the current room connection (GameSocket.STATE_*): 1 means the player is logged in to
 * a table, so the next enter is sent as a rejoin.
 */
public class PokerSocketState {
	private static volatile int state = GameSocket.STATE_CLOSED;

	public static int getState() {
		return state;
	}

	public static void setState(int newState) {
		state = newState;
	}
}
