/*
 * Sets the server's latest version to 1.1.0 and checks that starting the game shows a dialog
 * naming that version.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdateCheckTest extends LoginJob {

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
		server.latestVersion = "1.1.0";
		startGame();
		String screen = driver.describe();
		assertTrue(screen, screen.contains("dialog:") && screen.contains("Version 1.1.0"));
	}
}
