package com.lanveria.texaspoker.base.php;

/**
 * Whether PHP failures may surface to the user. Entering a room turns the session inactive, so a
 * failing hall request does not pop a network error over the table.
 */
public class PhpSession {
	private static PhpSession instance;

	private volatile boolean active = true;

	public static synchronized PhpSession getInstance() {
		if (instance == null) {
			instance = new PhpSession();
		}
		return instance;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
}
