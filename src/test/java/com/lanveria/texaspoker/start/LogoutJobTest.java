/*
 * A guest reaches the hall, then logs out through the settings. The test expects the login screen
 * with its guest button labelled "Play as guest".
 */
package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.activity.LoginActivity;

import org.junit.Test;

public class LogoutJobTest extends HallJob {

	@Test
	public void logOutFromTheSettingsReturnsToTheLoginScreen() throws Exception {
		enterHall();
		steps("tapText:Settings;tapText:Log out");
		assertScreen(LoginActivity.class);
		assertShown("login_guest: Play as guest");
	}
}
