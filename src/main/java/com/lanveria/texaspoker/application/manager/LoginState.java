package com.lanveria.texaspoker.application.manager;

/**
 * Whether the hall and the room already did their login step for the current session. Reset on
 * logout.
 */
public class LoginState {
	public static volatile boolean hallLoginDone;
	public static volatile boolean roomLoginDone;
}
