package com.lanveria.texaspoker.base.php.httperror;

/**
 * Flags shared by the network error handling.
 */
public class HttpErrorState {
	/** Whether a server stop (maintenance) message may be shown as a popup. */
	public static volatile boolean stopPopEnabled = true;
	/** The current requests belong to a login started from the login screen. */
	public static volatile boolean fromLogin = false;
	/** The game socket is connected; set false when a login starts over. */
	public static volatile boolean socketConnected = false;
}
